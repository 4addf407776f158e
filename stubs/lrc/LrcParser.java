/*
 * Stand-in for the parser of the LRC library that Sentence belongs to (not served).
 * parse reads LRC text: "[key:value]" id tags and "[mm:ss.xx]text" timed lines
 * (a line may carry several time tags); other lines are skipped.
 */
package lrc;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LrcParser {

    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern TAG = Pattern.compile("\\[([A-Za-z]+):(.*)\\]");

    private LrcParser() {
    }

    public static Lyrics parse(BufferedReader reader) throws IOException {
        Lyrics lyrics = new Lyrics();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            Matcher tag = TAG.matcher(line);
            if (tag.matches()) {
                lyrics.getTags().put(tag.group(1), tag.group(2).trim());
                continue;
            }
            Matcher time = TIME.matcher(line);
            int end = 0;
            while (time.find() && time.start() == end) {
                end = time.end();
            }
            time.reset();
            while (time.find() && time.end() <= end) {
                String fraction = time.group(3) == null ? "0" : time.group(3);
                long ms = Long.parseLong(time.group(1)) * 60000L + Long.parseLong(time.group(2)) * 1000L
                        + Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
                lyrics.getItems().add(new Sentence(line.substring(end), ms, 1, true));
            }
        }
        return lyrics;
    }
}
