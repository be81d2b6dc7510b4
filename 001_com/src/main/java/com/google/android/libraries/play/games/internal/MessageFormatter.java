/*
 * Formats a printf-style log message into context.e by walking the pattern from one specifier to
 * the next. For each specifier, d reads an optional argument index (digits then '$', or '<'), then
 * flags, width, precision and the conversion letter. From these it builds an S2_2 spec and a
 * parameter object and records the argument index in context.a and context.b. It then copies the
 * preceding literal text through the parser's g and formats the argument or writes a placeholder.
 * context.f tracks where the next literal run begins, so specifiers are handled strictly in order.
 * Malformed patterns throw H4_2 with a message and a position.
 */
package com.google.android.libraries.play.games.internal;

import com.google.android.gms.internal.measurement.H4_2;
import java.util.Map;

public abstract class MessageFormatter extends J1_2 {
    /**
     * Text that %n expands to in g.
     */
    public static final String lineSeparator;

    static {
        String property;
        try {
            property = System.getProperty("line.separator");
            if (!property.matches("")) {
                property = "\n";
            }
        } catch (SecurityException e2) {
            // A SecurityException from reading the property falls back to "\n".
            property = "\n";
        }
        lineSeparator = property;
    }

    /**
     * Returns the index of the next '%' that starts a specifier, skipping "%%" and "%n", or -1 if there is none.
     */
    public static int indexOfSpecifier(int startIndex, String str) {
        int length = str.length();
        int i = startIndex;
        while (i < length) {
            int i2 = i + 1;
            if (str.charAt(i) != '%') {
                i = i2;
                continue;
            }
            // A '%' as the last character has nothing to pair with, so it is an error.
            if (i2 >= length) {
                throw new H4_2(H4_2.c(i, -1, "trailing unquoted '%' character", str), 1);
            }
            char next = str.charAt(i2);
            if (next != '%' && next != 'n') {
                return i;
            }
            // Skips "%%" and "%n" as literal sequences; for "a%%b%d" the scan passes the pair at
            // index 1 and returns 4.
            i += 2;
        }
        return -1;
    }

    @Override
    public final void d(Q2_2 context) {
        p3_2 message = (p3_2) context.c;
        String str = message.b;
        int start = indexOfSpecifier(0, str);
        // Argument index of the previous specifier, needed by '<'; it stays -1 until one is
        // parsed.
        int lastIndex = -1;
        // Counter for specifiers without an explicit index, which take arguments 0, 1, 2 in order.
        int nextIndex = 0;
        specifiers:
        while (start >= 0) {
            int flagStart = start + 1;
            int index = 0;
            int pos = flagStart;
            while (pos < str.length()) {
                int next = pos + 1;
                char charAt = str.charAt(pos);
                // Subtracting '0' as a char wraps anything below '0' to a large value, so one
                // comparison accepts only '0' through '9'; '/' gives 0xFFFF.
                char digit = (char) (charAt - '0');
                if (digit < '\n') {
                    index = (index * 10) + digit;
                    // Explicit indexes of 1000000 or more are rejected while the digits are read.
                    if (index >= 1000000) {
                        throw H4_2.a(start, next, "index too large", str);
                    }
                    pos = next;
                    continue;
                }
                if (charAt == '$') {
                    if (pos - flagStart == 0) {
                        throw H4_2.a(start, next, "missing index", str);
                    }
                    if (str.charAt(flagStart) == '0') {
                        throw H4_2.a(start, next, "index has leading zero", str);
                    }
                    // Explicit indexes count from 1 in the pattern and from 0 here, so "%2$s" uses
                    // argument 1.
                    index--;
                    if (next == str.length()) {
                        throw new H4_2(H4_2.c(start, -1, "unterminated parameter", str), 1);
                    }
                    // Flags now start after the '$', and the search for the conversion letter
                    // starts there too.
                    pos += 2;
                    str.charAt(next);
                    flagStart = next;
                    next = pos;
                    lastIndex = index;
                } else if (charAt == '<') {
                    // '<' reuses the previous specifier's argument, so it cannot appear on the
                    // first specifier.
                    if (lastIndex == -1) {
                        throw H4_2.a(start, next, "invalid relative parameter", str);
                    }
                    if (next == str.length()) {
                        throw new H4_2(H4_2.c(start, -1, "unterminated parameter", str), 1);
                    }
                    pos += 2;
                    str.charAt(next);
                    flagStart = next;
                    next = pos;
                } else {
                    // Without '$' or '<', the digits already read were not an index; flag parsing
                    // restarts at flagStart, so they are read again as flags and width.
                    lastIndex = nextIndex;
                    nextIndex++;
                }
                // Find the terminating letter of the specifier.
                for (int term = next - 1; term < str.length(); term++) {
                    // Clearing bit 0x20 folds lower case to upper, and the char subtraction makes
                    // the test true only for ASCII letters; for 'd', 0x44 - 65 = 3, which is below
                    // 26.
                    if ((char) ((str.charAt(term) & ~0x20) - 65) < '\u001a') {
                        char typeChar = str.charAt(term);
                        int lowerBit = typeChar & 0x20;
                        int upperCase;
                        // Bit 0x20 clear means an upper-case conversion, which adds flag 128 to
                        // the spec.
                        if (lowerBit == 0) {
                            upperCase = 1;
                        } else {
                            upperCase = 0;
                        }
                        S2_2 defaultSpec = S2_2.e;
                        S2_2 spec;
                        // A lower-case letter with nothing between '%' and the letter shares the
                        // default spec S2_2.e.
                        if (flagStart != term || upperCase != 0) {
                            int flags;
                            if (1 != upperCase) {
                                flags = 0;
                            } else {
                                flags = 128;
                            }
                            parse:
                            while (true) {
                                if (flagStart == term) {
                                    spec = new S2_2(flags, -1, -1);
                                    break;
                                }
                                int afterFlag = flagStart + 1;
                                int value = str.charAt(flagStart);
                                if (value >= 32 && value <= 48) {
                                    // Characters from space to '0' are looked up as 3-bit fields
                                    // of S2_2.d. A field of 0 gives -1 and means not a flag, and
                                    // in that case only '.' is accepted, which starts the
                                    // precision.
                                    int bit = (int) (S2_2.d >>> (value - 32) * 3 & 7L) - 1;
                                    if (bit < 0) {
                                        if (value != 46) {
                                            throw H4_2.b(flagStart, "invalid flag", str);
                                        }
                                        spec = new S2_2(flags, -1, S2_2.e(afterFlag, term, str));
                                        break;
                                    }
                                    int mask = 1 << bit;
                                    // Each flag bit may be set only once.
                                    if ((flags & mask) != 0) {
                                        throw H4_2.b(flagStart, "repeated flag", str);
                                    }
                                    flags |= mask;
                                    flagStart = afterFlag;
                                    continue;
                                }
                                // A character above '9' is rejected; the remaining characters
                                // start the width.
                                if (value > 57) {
                                    throw H4_2.b(flagStart, "invalid flag", str);
                                }
                                // The remaining characters up to '.' form the width.
                                value -= 48;
                                int widthNext;
                                for (; afterFlag != term; afterFlag = widthNext) {
                                    widthNext = afterFlag + 1;
                                    int widthChar = str.charAt(afterFlag);
                                    // '.' ends the width, and the text up to the letter is the
                                    // precision, parsed by S2_2.e.
                                    if (widthChar == 46) {
                                        spec = new S2_2(flags, value, S2_2.e(widthNext, term, str));
                                        break parse;
                                    }
                                    widthChar -= 48;
                                    char widthDigit = (char) widthChar;
                                    if (widthDigit >= '\n') {
                                        throw H4_2.b(afterFlag, "invalid width character", str);
                                    }
                                    value = value * 10 + widthDigit;
                                    // Width is capped at 999999, checked after each digit.
                                    if (value > 999999) {
                                        throw H4_2.a(flagStart, term, "width too large", str);
                                    }
                                }
                                spec = new S2_2(flags, value, -1);
                                break;
                            }
                        } else {
                            spec = S2_2.e;
                        }
                        // R2_2.f is indexed by the lower-cased letter minus 'a'. An upper-case
                        // letter keeps its entry only if that entry's c has bit 0x80; otherwise it
                        // falls to the 't'/'h' cases or the error.
                        R2_2 formatChar = R2_2.f[(typeChar | 0x20) - 97];
                        if (lowerBit == 0 && (formatChar == null || (formatChar.c & 0x80) == 0)) {
                            formatChar = null;
                        }
                        int end = term + 1;
                        O3_2 parameter;
                        create:
                        {
                            if (formatChar != null) {
                                int type = formatChar.b;
                                boolean typeFlag;
                                if (type != 1) {
                                    // Types 2 to 4 pass false to spec.b, types 1 and 5 pass true,
                                    // and any other type throws a NullPointerException.
                                    if (type == 2 || type == 3 || type == 4) {
                                        typeFlag = false;
                                    } else {
                                        if (type != 5) {
                                            throw null;
                                        }
                                        typeFlag = true;
                                    }
                                } else {
                                    typeFlag = true;
                                }
                                if (!spec.b(formatChar.c, typeFlag)) {
                                    throw H4_2.a(start, end, "invalid format specifier", str);
                                }
                                // For argument indexes below 10, when spec.a() is true, a cached
                                // P3_2 from P3_2.d is reused instead of allocating one.
                                if (lastIndex < 10) {
                                    Map cache = P3_2.d;
                                    if (spec.a()) {
                                        parameter = ((P3_2[]) P3_2.d.get(formatChar))[lastIndex];
                                        break create;
                                    }
                                }
                                parameter = new P3_2(lastIndex, formatChar, spec);
                            } else if (typeChar != 't' && typeChar != 'T') {
                                if (typeChar != 'h' && typeChar != 'H') {
                                    throw H4_2.a(start, end, "invalid format specification", str);
                                }
                                if (!spec.b(160, false)) {
                                    throw H4_2.a(start, end, "invalid format specification", str);
                                }
                                parameter = new Q3_2(spec, lastIndex);
                            } else {
                                if (!spec.b(160, false)) {
                                    throw H4_2.a(start, end, "invalid format specification", str);
                                }
                                // The date/time form needs one more character after 't'. For
                                // "%tY", end points at 'Y', and term moves one past it and must
                                // not exceed the length.
                                term += 2;
                                if (term > str.length()) {
                                    throw H4_2.b(start, "truncated format specifier", str);
                                }
                                Character character = str.charAt(end);
                                // An unknown second letter has no M3_2 entry and is rejected.
                                M3_2 dateTime = (M3_2) M3_2.b.get(character);
                                if (dateTime == null) {
                                    throw H4_2.b(end, "illegal date/time conversion", str);
                                }
                                parameter = new N3_2(spec, lastIndex, dateTime);
                                // The specifier now ends after the date/time letter.
                                end = term;
                            }
                        }
                        int argIndex = parameter.a;
                        // Only indexes below 32 fit in the context.a bitmask; context.b keeps the
                        // highest index seen regardless.
                        if (argIndex < 32) {
                            context.a |= 1 << argIndex;
                        }
                        context.b = Math.max(context.b, argIndex);
                        J1_2 parser = message.a;
                        int literalStart = context.f;
                        String messageText = message.b;
                        StringBuilder out = context.e;
                        // Literal text from the end of the previous specifier up to this '%' is
                        // copied first, with %% and %n handled by the parser's g.
                        parser.g(literalStart, start, messageText, out);
                        // An index past the argument array writes an error marker, and a null
                        // argument is written as "null" without calling the parameter.
                        if (parameter.a < context.d.length) {
                            Object arg = context.d[parameter.a];
                            if (arg != null) {
                                parameter.a(context, arg);
                            } else {
                                out.append("null");
                            }
                        } else {
                            out.append("[ERROR: MISSING LOG ARGUMENT]");
                        }
                        // The next literal run and the next specifier search both begin right
                        // after this specifier.
                        context.f = end;
                        start = indexOfSpecifier(end, str);
                        continue specifiers;
                    }
                }
                // Reaching here means no letter follows the specifier's flags, so the pattern
                // ended inside it.
                throw new H4_2(H4_2.c(start, -1, "unterminated parameter", str), 1);
            }
            // Reached when the pattern ends while index digits are still being read.
            throw new H4_2(H4_2.c(start, -1, "unterminated parameter", str), 1);
        }
    }

    /**
     * Appends str[i, end) to the builder, turning "%%" into '%' and "%n" into the line separator.
     */
    @Override
    public final void g(int i, int end, String str, StringBuilder builder) {
        int copyFrom = i;
        while (i < end) {
            int next = i + 1;
            if (str.charAt(i) == '%') {
                // A '%' that is the last character of the range is not an escape; the loop stops
                // and the '%' is copied with the tail.
                if (next == end) {
                    break;
                }
                char charAt = str.charAt(next);
                if (charAt == '%') {
                    // Copies through the first '%' and skips the second, so "5%%" becomes "5%".
                    builder.append(str, copyFrom, next);
                    copyFrom = i + 2;
                    i = copyFrom;
                    continue;
                }
                if (charAt == 'n') {
                    // Copies up to the '%', then writes the line separator in place of "%n".
                    builder.append(str, copyFrom, i);
                    builder.append(lineSeparator);
                    copyFrom = i + 2;
                    i = copyFrom;
                    continue;
                }
            }
            i = next;
        }
        // Whatever follows the last escape is appended in one piece.
        if (copyFrom < end) {
            builder.append(str, copyFrom, end);
        }
    }
}
