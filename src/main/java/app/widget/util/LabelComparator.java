package app.widget.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders labels as the user's locale sorts them, ignoring case.
 */
public class LabelComparator implements Comparator<String> {
    public final Collator collator = Collator.getInstance();

    public LabelComparator() {
        // SECONDARY ignores case but counts accents, so "resume" equals "Resume" but not "résumé".
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(String a, String b) {
        return collator.compare(a, b);
    }
}
