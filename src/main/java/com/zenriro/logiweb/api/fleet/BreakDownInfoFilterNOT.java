package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

/**
 * Класс, описывающий отрицание условий BreakDownInfoFilter 
 *
 **/
public class BreakDownInfoFilterNOT
        extends BreakDownInfoFilter
        implements NOTFilter {
  /*  Имя            Тип                 Описание
   * rhs-right-hand-side/BreakDownInfoFilter-Отрицаемое условие
   *
   */
                
  /**
   * Конструктор
   * @param rhs отрицаемое условие
   *
   */             
  public BreakDownInfoFilterNOT(BreakDownInfoFilter rhs) {
    // The one slot, index 0, holds the negated condition.
    super("BreakDownInfoFilterNOT", 1);
    setGPProperty(0, "rhs", rhs, BreakDownInfoFilter.class);
  }

  /**
   * Конструктор
   */                      
  public BreakDownInfoFilterNOT() {
    // The negated condition starts null. The slot index, name and type match the one-argument
    // form.
    super("BreakDownInfoFilterNOT", 1);
    setGPProperty(0, "rhs", null, BreakDownInfoFilter.class);
  }
}
