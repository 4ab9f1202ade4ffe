/*
 * Static helpers that append SQL condition fragments to a caller's WHERE-clause builder: date
 * literals through to_date, BETWEEN ranges, open or closed date-range tests on one column, overlap
 * tests between a range and a start/end column pair, and IN lists over one to three columns. Each
 * helper only appends and adds no leading or trailing AND, so the caller joins the fragments
 * itself. The date helpers append nothing for missing bounds, and the IN helpers turn an empty
 * list into an always-false condition.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.util.DateUtils;

import java.util.Date;

class  Filter {
  /**
   * A null date appends nothing; otherwise DateUtils.getDbString must produce text in the
   * dd.mm.yyyy hh24:mi:ss layout that to_date is told to expect.
   */
  static void addDateSnip(StringBuilder whereClause, Date date) {
    if (date != null) {
      whereClause.append("to_date('").append(DateUtils.getDbString(date)).append("', 'dd.mm.yyyy hh24:mi:ss')");
    }
  }

  /**
   * Both bounds are required; if either one is null, nothing at all is appended, not even BETWEEN.
   */
  static void addBetweenSnip(StringBuilder whereClause, Date date1, Date date2) {
    if ((date1 != null) && (date2 != null)) {
      whereClause.append("BETWEEN ");
      addDateSnip(whereClause, date1);
      whereClause.append(" AND ");
      addDateSnip(whereClause, date2);
    }
  }

  /**
   * The tokens are appended verbatim, so they may be column names or any SQL expressions.
   */
  static void addBetweenSnip(StringBuilder whereClause, String token1, String token2) {
    whereClause.append("BETWEEN ");
    whereClause.append(token1);
    whereClause.append(" AND ");
    whereClause.append(token2);
  }

  /**
   * Picks the test by which bounds are present: both give (col BETWEEN d1 AND d2), only date1
   * gives (col >= d1), only date2 gives (col <= d2), and neither appends nothing.
   */
  static void addContainsSnip(StringBuilder whereClause, String columnName, Date date1, Date date2) {
    if ((date1 != null) && (date2 != null)) {
      whereClause.append("(");
      whereClause.append(columnName).append(" ");
      addBetweenSnip(whereClause, date1, date2);
      whereClause.append(")");
    } 
    else if (date1 != null) {
      whereClause.append("(");
      whereClause.append(columnName).append(" >= ");
      addDateSnip(whereClause, date1);
      whereClause.append(")");
    } else if (date2 != null) {
      whereClause.append("(");
      whereClause.append(columnName).append(" <= ");
      addDateSnip(whereClause, date2);
      whereClause.append(")");
    }
  }

  /**
   * With both dates, this matches rows whose start/end period overlaps the range: date1 lies
   * inside the row's period, the row starts inside the range, the row has no end and starts by
   * date2, or the row has no start and ends on or after date1.
   */
  static void addIntersectSnip(StringBuilder whereClause, String startColumnName, String endColumnName, Date date1, Date date2) {
    if ((date1 != null) && (date2 != null)) {
      whereClause.append("(");
      addDateSnip(whereClause, date1);
      whereClause.append(" ");
      addBetweenSnip(whereClause, startColumnName, endColumnName);
      // The four groups are joined by OR with no outer parentheses, so a caller that combines this
      // with AND must wrap it.
      whereClause.append(") OR (");
      whereClause.append(startColumnName);
      whereClause.append(" ");
      addBetweenSnip(whereClause, date1, date2);
      whereClause.append(") OR (");
      whereClause.append(endColumnName);
      whereClause.append(" IS NULL AND ");
      whereClause.append(startColumnName);
      whereClause.append(" <= ");
      addDateSnip(whereClause, date2);
      whereClause.append(") OR (");
      whereClause.append(startColumnName);
      whereClause.append(" IS NULL AND ");
      whereClause.append(endColumnName);
      whereClause.append(" >= ");
      addDateSnip(whereClause, date1);
      whereClause.append(")");
    } else if (date1 != null) {
      whereClause.append("(");
      whereClause.append(endColumnName);
      whereClause.append(" IS NULL OR (");
      whereClause.append(endColumnName);
      whereClause.append(" >= ");
      addDateSnip(whereClause, date1);
      whereClause.append("))");
    } else if (date2 != null) {
      whereClause.append("(");
      whereClause.append(startColumnName);
      whereClause.append(" IS NULL OR (");
      whereClause.append(startColumnName);
      whereClause.append(" <= ");
      addDateSnip(whereClause, date2);
      whereClause.append("))");
    }
  }

  /**
   * Renders tag IN (v1, v2, ...); for example, tag id with {4, 7} gives id IN (4, 7).
   */
  static void addInSnip(StringBuilder whereClause, String tag, int[] query) {
    if (query.length == 0) whereClause.append("2=3 /* empty \"");
    whereClause.append(tag).append(" IN (");
    if (query.length == 0) {
      whereClause.append("...)\" expression */ ");
      return;
    }
    
    for (int ii=0; ii<query.length; ii++) {
      whereClause.append(query[ii]);
      if (ii < (query.length-1)) whereClause.append(", ");
    }
    whereClause.append(")");
  }

  /**
   * Tuple form that pairs query1[i] with query2[i]; query2 must be at least as long as query1 or
   * an ArrayIndexOutOfBoundsException follows, and any extra entries in query2 are ignored. Only
   * the length of query1 decides the empty case.
   */
  static void addInSnip(StringBuilder whereClause, String tag1, String tag2, int[] query1, int[] query2) {
    if (query1.length == 0) whereClause.append("2=3 /* empty \"");
    whereClause.append("(").append(tag1).append(", ").append(tag2).append(") IN (");
    if (query1.length == 0) {
      whereClause.append("...)\" expression */ ");
      return;
    }
    
    for (int ii=0; ii<query1.length; ii++) {
      whereClause.append("(");
      whereClause.append(query1[ii]).append(", ").append(query2[ii]);
      whereClause.append(")");
      if (ii < (query1.length-1)) whereClause.append(", ");
    }
    whereClause.append(")");
  }

  /**
   * String members are quoted with each embedded single quote doubled, so it's becomes 'it''s'; a
   * null string element throws NullPointerException.
   */
  static void addInSnip(StringBuilder whereClause, String tag1, String tag2, String[] query1, int[] query2) {
    if (query1.length == 0) whereClause.append("2=3 /* empty \"");
    whereClause.append("(").append(tag1).append(", ").append(tag2).append(") IN (");
    if (query1.length == 0) {
      whereClause.append(")\" expression */ ");
      return;
    }

    for (int ii=0; ii<query1.length; ii++) {
      whereClause.append("('");
      for (int up=0; up<query1[ii].length(); up++) {
        if (query1[ii].charAt(up) == '\'') {
          whereClause.append("''");
        }
        else {
          whereClause.append(query1[ii].charAt(up));
        }
      }
      whereClause.append("', ").append(query2[ii]);
      whereClause.append(")");
      if (ii < (query1.length-1)) whereClause.append(", ");
    }
    whereClause.append(")");
  }
  
  /**
   * Uses the same quoting as the pair form; for example, tag code with {a, b'c} gives code IN
   * ('a', 'b''c'), and the empty-case comment reads IN ().
   */
  static void addInSnip(StringBuilder whereClause, String tag, String[] query) {
    if (query.length == 0) whereClause.append("2=3 /* empty \"");
    whereClause.append(tag).append(" IN (");
    if (query.length == 0) {
      whereClause.append(")\" expression */ ");
      return;
    }
    
    for (int ii=0; ii<query.length; ii++) {
      whereClause.append("'");
      for (int up=0; up<query[ii].length(); up++) {
        if (query[ii].charAt(up) == '\'') {
          whereClause.append("''");
        }
        else {
          whereClause.append(query[ii].charAt(up));
        }
      }
      whereClause.append("'");
      if (ii < (query.length-1)) whereClause.append(", ");
    }
    whereClause.append(")");
  }

  /**
   * The integer first member stays unquoted and the string second member is quoted with doubled
   * single quotes, for example (3, 'x').
   */
  static void addInSnip(StringBuilder whereClause, String tag1, String tag2, int[] query1, String[] query2) {
    if (query1.length == 0) whereClause.append("2=3 /* empty \"");
    whereClause.append("(").append(tag1).append(", ").append(tag2).append(") IN (");
    if (query1.length == 0) {
      whereClause.append("...)\" expression */ ");
      return;
    }
    
    for (int ii=0; ii<query1.length; ii++) {
      whereClause.append("(");
      whereClause.append(query1[ii]).append(", '");
      for (int up=0; up<query2[ii].length(); up++) {
        if (query2[ii].charAt(up) == '\'') {
          whereClause.append("''");
        }
        else {
          whereClause.append(query2[ii].charAt(up));
        }
      }
      whereClause.append("')");
      if (ii < (query1.length-1)) whereClause.append(", ");
    }
    whereClause.append(")");
  }

  /**
   * Triple form; query2 and query3 must each be at least as long as query1.
   */
  static void addInSnip(StringBuilder whereClause, String tag1, String tag2, String tag3, int[] query1, int[] query2, int[] query3) {
    if (query1.length == 0) whereClause.append("2=3 /* empty \"");
    whereClause.append("(").append(tag1).append(", ").append(tag2).append(", ").append(tag3).append(") IN (");
    if (query1.length == 0) {
      whereClause.append("...)\" expression */ ");
      return;
    }
    
    for (int ii=0; ii<query1.length; ii++) {
      whereClause.append("(");
      whereClause.append(query1[ii]).append(", ").append(query2[ii]).append(", ").append(query3[ii]);
      whereClause.append(")");
      if (ii < (query1.length-1)) whereClause.append(", ");
    }
    whereClause.append(")");
  }
}
