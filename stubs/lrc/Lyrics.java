/*
 * Stand-in for the Lyrics class of the LRC library that Sentence belongs to (not served):
 * the id tags and the timed lines (Sentence) of one LRC text, kept serialisable so
 * SoundFileCache can store it after the waveform peaks. Only the members its callers use.
 */
package lrc;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lyrics implements Serializable {

    private final Map<String, String> tags = new LinkedHashMap<>();
    private final List<Sentence> items = new ArrayList<>();

    Map<String, String> getTags() {
        return tags;
    }

    public List<Sentence> getItems() {
        return items;
    }

    public void sort() {
        Collections.sort(items, Sentence.timeComparator);
    }

    // The stored line equal to sentence (same uuid), or null
    public Sentence find(Sentence sentence) {
        int location = items.indexOf(sentence);
        return location == -1 ? null : items.get(location);
    }

    // Lines starting from start to end, both included
    public List<Sentence> getBetween(long start, long end) {
        List<Sentence> between = new ArrayList<>();
        for (Sentence sentence : items) {
            if (sentence.getStartTime() >= start && sentence.getStartTime() <= end) {
                between.add(sentence);
            }
        }
        return between;
    }

    // The last line starting before time, or null
    public Sentence lineAt(long time) {
        Sentence found = null;
        for (Sentence sentence : items) {
            if (sentence.getStartTime() < time && (found == null || sentence.getStartTime() >= found.getStartTime())) {
                found = sentence;
            }
        }
        return found;
    }

    // The first line starting after time, or null
    public Sentence lineNear(long time) {
        Sentence found = null;
        for (Sentence sentence : items) {
            if (sentence.getStartTime() > time && (found == null || sentence.getStartTime() < found.getStartTime())) {
                found = sentence;
            }
        }
        return found;
    }
}
