package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.ORFilter;

/**
 * Класс, описывающий условие логического объединения условий BreakDownInfoFilter по «OR» 
 *
 **/
public class BreakDownInfoFilterOR
        extends BreakDownInfoFilter
        implements ORFilter {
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
  public BreakDownInfoFilterOR(BreakDownInfoFilter lhs, BreakDownInfoFilter rhs) {
    // There are two slots: lhs at index 0 and rhs at index 1, laid out the same as
    // BreakDownInfoFilterAND.
    super("BreakDownInfoFilterOR", 2);
    setGPProperty(0, "lhs", lhs, BreakDownInfoFilter.class);
    setGPProperty(1, "rhs", rhs, BreakDownInfoFilter.class);
  }

  /**
   * Конструктор
   */                
  public BreakDownInfoFilterOR() {
    // Both operands start null. The slot indexes, names and types are the same as in the
    // two-argument form.
    super("BreakDownInfoFilterOR", 2);
    setGPProperty(0, "lhs", null, BreakDownInfoFilter.class);
    setGPProperty(1, "rhs", null, BreakDownInfoFilter.class);
  }
}
