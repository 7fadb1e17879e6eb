/*
 * Stand-in for the string decoder of the original build, whose hidden strings were removed.
 * It decodes nothing: it returns the string it is given, so every decode("") stays blank.
 */
package es.zensavia.http;

final class HiddenStrings {

    static String decode(String text) {
        return text;
    }
}
