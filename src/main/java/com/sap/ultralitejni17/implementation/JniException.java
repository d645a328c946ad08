/*
 * Carries a numbered error from the native-backed layer and builds its message text at
 * construction from a template chosen by the error code, up to five string parameters and an SQL
 * offset. Every constructor passes getErrorMessage's result to super, and getErrorMessage calls
 * getGenericErrorMessage to fill %N placeholders and append parameters the template left unused.
 * The code, parameters, offset and an optional cause are kept for the ULjException accessors. The
 * static throwException helpers and outOfMemory give callers short ways to raise one.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

final class JniException extends ULjException {

  int                     _code;
  int                     _sql_offset;
  JniException        _nested_exception;
  /**
   * Holds the constructor's parameters in order, with length five or three depending on the
   * constructor; getParameterCount and getParameter read it.
   */
  String[]                _params;


  /**
   * The cause must be null or a JniException because it is cast when stored; any other
   * ULjException subtype fails with ClassCastException.
   */
  JniException
    ( int errorCode
    , String p1
    , String p2
    , String p3
    , String p4
    , String p5
    , ULjException e
    , int sql_offset
    ) {
    super(getErrorMessage(errorCode, p1, p2, p3, p4, p5, sql_offset));

    _code = errorCode;
    _nested_exception = (JniException)e;

    _sql_offset = sql_offset;

    _params = new String[] { p1, p2, p3, p4, p5 };
  }

  JniException
    ( int errorCode
    , String p1
    , String p2
    , String p3
    , ULjException e
    , int sql_offset
    ) {
    super(getErrorMessage(errorCode, p1, p2, p3, sql_offset));

    _code = errorCode;
    _nested_exception = (JniException)e;
    _sql_offset = sql_offset;
    _params = new String[] { p1, p2, p3 };
  }


  /**
   * Both short forms reach the three-parameter constructor with null parameters, and -1 means no
   * SQL offset, so a syntax-error message gets no offset phrase.
   */
  JniException(int error_code, int sql_offset) {
    this(error_code, null, null, null, null, sql_offset);
  }


  JniException(int error_code) {
    this(error_code, null, null, null, null, -1);
  }

  @Override
  public int getErrorCode() {
    return _code;
  }


  private static int getIndex(String s)
  {
    int result = -1;  // returned when s is not a number
    try {
      result = Integer.parseInt(s);
    } catch (Exception e) {
    }
    return result;
  }

  // p4, p5: extra parameters
  // p4 and/or p5 may be null
  // the non null parameters that are not referenced by the message text
  // are appended to the resulting StringBuffer in order

  static StringBuffer getGenericErrorMessage(int errorCode, String p1, String p2, String p3, String p4, String p5) throws JniException {

    StringBuffer  result = new StringBuffer();
    StringBuffer  message = new StringBuffer();
    // Marks which parameters the template referenced, indexed from 0; placeholders go no higher
    // than %99, so 99 slots cover every index.
    int[]         used = new int[99];
    boolean       substituted;    // '%<num>!s!' is substituted
    String[]      par = { p1, p2, p3, p4, p5 };
    // Only the leading run of non-null parameters counts, so a null p2 hides p3 to p5 even when
    // they are set.
    int           param_count = getParameterCount(par);
    int           f_idx = 0;
    int           i = 0;
    int           k = 0;

    if ( param_count > 99 ) {
      param_count = 99;

    }

    message.append(JrMsgs.getText(errorCode));

    int jmax = message.length();

    // Scans the template once, with pos at the current character and i one past it. Example:
    // template 'Table %1!s! not found' with p1 'T' and p2 'X' gives a count of 2. '%1' yields
    // index 0, the '!s!' is skipped and 'T' is emitted. After the loop the unused p2 is appended,
    // giving 'Table T not found X'.
    while ( true ) {
      substituted = false;
      int pos = i++;
      // end of message text reached
      if ( pos >= jmax || message.charAt(pos) == (char)0 ) {
        break;
      }
      // ordinary characters are copied
      if ( message.charAt(pos) != '%' ) {
        result.append(message.charAt(pos));
        continue;
      }
      // A placeholder digit must be 1 to 9, and a second digit is taken only if it is also 1 to 9,
      // so %10 reads as %1 followed by a literal 0.
      if ( i < jmax && message.charAt(i) >= '1' && message.charAt(i) <= '9' ) {
        if ( i+1 < jmax ) {
          // '%' followed by one or two digits
          if ( message.charAt(i+1) >= '1' && message.charAt(i+1) <= '9' ) {
            i += 2;
          } else {
            i++;
          }
          f_idx = getIndex(message.substring(pos+1, i));
          f_idx--;
          // '!s!' following the index is skipped
          if ( i < jmax && message.charAt(i) == '!' ) {
            i += 3;
            substituted = true;
          }
          if ( f_idx < param_count ) {
            used[f_idx] = 1;
            result.append(par[f_idx]);
            continue;
          }
          // An index beyond the counted parameters stays in the output as written; for example %3
          // with two parameters remains '%3'.
          result.append('%');
          result.append(f_idx+1);
          if ( substituted ) {
            result.append("!s!");
          }
          continue;
        }
        // single digit at the end of the message text
        f_idx = getIndex(message.substring(pos+1, i+1));
        if ( --f_idx < param_count ) {
          used[f_idx] = 1;
          result.append(par[f_idx]);
        } else {
          result.append('%');
          result.append(f_idx+1);
        }
      // '%' not followed by a digit 1-9
      } else {
        int next = i++;
        if ( next < jmax ) {
          // '%0' is dropped, '%t' becomes a tab, anything else is copied
          if ( message.charAt(next) == '0' ) {
            continue;
          }
          if ( message.charAt(next) == 't' ) {
            result.append('\t');
            continue;
          }
          result.append(message.charAt(next));
          continue;
        }
        result.append('%');
      }
      break;
    }

    // Parameters the template never referenced are appended in their original order, each after a
    // space.
    for ( k = 0; k < param_count; k++ ) {
      if ( used[k] == 0 ) {
        result.append(" ");
        result.append(par[k]);
      }
    }

    return result;

  }

  // p4, p5: extra parameters
  // the non null parameters that are not referenced by the message text
  // are appended to the resulting message in order

  static String getErrorMessage(int errorCode, String p1, String p2, String p3, String p4, String p5, int sql_offset) {

    StringBuffer result = null;
    try {

      // Syntax errors use a fixed layout: the statement text or an empty string, then 'at offset
      // N' when sql_offset is 0 or more, then an empty third entry; p2 to p5 are ignored.
      if ( SQLE_SYNTAX_ERROR == errorCode ) {
        result = getGenericErrorMessage( errorCode
          , p1 != null ? p1 : ""
          , sql_offset >= 0 ? "at offset " + sql_offset : ""
          , "", null, null);
      } else {
        result = getGenericErrorMessage(errorCode, p1, p2, p3, p4, p5);
      }
      // remove trailing spaces
      int i = result.length() - 1;
      while ( i >= 0 && result.charAt(i) == ' ' ) {
        i--;
      }
      result.delete(i+1, result.length());
    } catch ( Exception e ) {
      result = new StringBuffer();
      result.append("<SQLCODE UNDEFINED>");
    }

    return result.toString();

  }

  static String getErrorMessage(int errorCode, String p1, String p2, String p3, int sql_offset) {
    return getErrorMessage(errorCode, p1, p2, p3, null, null, sql_offset);
  }

  private static int getParameterCount(String[] par)
  {
    int idx = 0;
    int result = 0;

    while ( idx < par.length && par[idx] != null ) {
      result += 1;
      idx += 1;
    }

    return result;

  }

  @Override
  public short getParameterCount() {
    short result = 0;

    for ( int i = 0; i < _params.length && _params[i] != null; i++ ) {
      result++;
    }
    return result;

  }

  @Override
  public String getParameter ( short index ) {

    // Indexes are 1-based, from 1 up to the stored array length of five or three; an unset slot in
    // that range returns null.
    if ( index > _params.length || index < 1 ) {
      throw new IllegalArgumentException();
    }

    return _params[index-1];
  }

  @Override
  public int getSqlOffset() { return _sql_offset; }

  @Override
  public ULjException getCausingException() {
    return _nested_exception;
  }

  void setnestedException(JniException e) {
    _nested_exception = e;
  }


  static void throwException(int error_code) throws JniException {
    throw new JniException(error_code);
  }

  static void throwException(int error_code, int param) throws JniException {
    throwException(error_code, Integer.toString(param));
  }

  static void throwException(int error_code, String error_msg) throws JniException {
    throw new JniException(error_code, error_msg, null, null, null, -1);
  }

  /**
   * Rethrows one shared instance held in JniDbMgr, so this path builds no new exception.
   */
  static void outOfMemory() throws JniException {
    throw JniDbMgr._out_of_memory;
  }

}
