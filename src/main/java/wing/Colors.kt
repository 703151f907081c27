/*
 * String extension properties that wrap text in ANSI terminal escape sequences: a colour code
 * before the text and a reset code after it, so printed console output shows in colour, as with
 * the purple log line for removed invocations.
 */
package wing

val String.red: String
  get() = "\u001B[91m$this\u001B[0m"

/**
 * Codes 30–37 select standard foreground colours and 90–97 bright ones, so this uses 31 where red
 * uses 91.
 */
val String.lightRed: String
  inline get() = "\u001B[31m$this\u001B[0m"

val String.green: String
  inline get() = "\u001B[92m$this\u001B[0m"

val String.yellow: String
  inline get() = "\u001B[93m$this\u001B[0m"

val String.gray: String
  inline get() = "\u001B[90m$this\u001B[0m"

val String.blue: String
  inline get() = "\u001B[94m$this\u001B[0m"

val String.purple: String
  inline get() = "\u001B[95m$this\u001B[0m"

/**
 * Codes in the 40s set the background colour instead of the text colour; the closing code 0 resets
 * both.
 */
val String.bgYellow: String
    inline get() = "\u001B[43m$this\u001B[0m"

val String.bgGreen: String
    inline get() = "\u001B[42m$this\u001B[0m"

val String.bgRed: String
    inline get() = "\u001B[41m$this\u001B[0m"

val String.bgBlue: String
    inline get() = "\u001B[44m$this\u001B[0m"

val String.bgPurple: String
    inline get() = "\u001B[45m$this\u001B[0m"

val String.bgCyan: String
    inline get() = "\u001B[46m$this\u001B[0m"

val String.bgBlack: String
    inline get() = "\u001B[40m$this\u001B[0m"
