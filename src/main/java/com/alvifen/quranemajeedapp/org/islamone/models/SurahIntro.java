/*
 * Heading-and-text pair for a surah introduction. The text getter turns stored escape sequences
 * into real text and returns "" when unset.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class SurahIntro {
    private String heading;
    private String text;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getText() {
        String str = "";
        if (this.text != null) {
            // Order matters: escaped CRLF pairs are removed before the lone escaped newline is
            // converted. Otherwise "\r\n" would leave a stray "r" after all backslashes are
            // stripped. Pipe-quote pairs then lose their pipe.
            return this.text.replace("\\r\\n", "").replace("\\n", "\n").replace("\\", "").replace("|\"", "\"").replace("|'", "'").replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ").trim();
        }
        return str;
    }

    public void setText(String text) {
        this.text = text;
    }
}
