package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

/**
 * Класс, описывающий условие логического объединения условий BreakDownInfoFilter по «AND» 
 *
 **/
public class BreakDownInfoFilterAND
        extends BreakDownInfoFilter
        implements ANDFilter {
  /*  Имя            Тип                 Описание
   * lhs-left-hand-side/BreakDownInfoFilter-Левая часть
   * rhs-right-hand-side/BreakDownInfoFilter-Правая часть
   *
   */
               
  /**
   * Конструктор
   * @param lhs Левая часть выражения
   * @param rhs Правая часть выражения
   *
   */               
  public BreakDownInfoFilterAND(BreakDownInfoFilter lhs, BreakDownInfoFilter rhs) {
    // There are two slots: lhs at index 0 and rhs at index 1. The count 2 passed to super matches
    // the two slots set below.
    super("BreakDownInfoFilterAND", 2);
    setGPProperty(0, "lhs", lhs, BreakDownInfoFilter.class);
    setGPProperty(1, "rhs", rhs, BreakDownInfoFilter.class);
  }

  /**
   * Конструктор
   */                
  public BreakDownInfoFilterAND() {
    // Both operands start null. The slot indexes, names and types are the same as in the
    // two-argument form.
    super("BreakDownInfoFilterAND", 2);
    setGPProperty(0, "lhs", null, BreakDownInfoFilter.class);
    setGPProperty(1, "rhs", null, BreakDownInfoFilter.class);
  }
}
