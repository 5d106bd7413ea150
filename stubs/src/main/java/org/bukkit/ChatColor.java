package org.bukkit;

/**
 * Stand-in for the Bukkit server API: turns the alternate color character followed by a color or
 * format code (0-9, a-f, k-o, r, in either case) into the section sign and that code in lower
 * case. Any other alternate color character stays.
 */
public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] text = textToTranslate.toCharArray();
        for (int i = 0; i + 1 < text.length; i++) {
            char code = Character.toLowerCase(text[i + 1]);
            if (text[i] == altColorChar && "0123456789abcdefklmnor".indexOf(code) >= 0) {
                text[i] = '\u00a7';
                text[i + 1] = code;
            }
        }
        return new String(text);
    }
}
