/*
 * Captures a fixed set of sixteen values and, when invoked with a composer and an integer,
 * forwards them all to StateContent.content. It acts as a stored call that Compose can run again
 * with the same arguments. The class holds no logic of its own beyond this forwarding.
 */
package app.ui.state;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BoundFunction implements Function2 {
    public final String key;
    public final Function0 first;
    public final Function1 firstMapper;
    public final Function0 second;
    public final Function1 secondMapper;
    public final String label;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final Function0 third;
    public final Function0 fourth;
    public final Function0 fifth;
    public final Modifier modifier;
    public final int changed;
    public final int changedMask;
    public final int defaultMask;

    /**
     * Each argument is stored as given, with no copying and no null checks, so the callbacks and
     * modifier passed here are exactly the ones forwarded on every invoke.
     */
    public BoundFunction(String key, Function0 first, Function1 firstMapper, Function0 second, Function1 secondMapper, String label, boolean flagOne, boolean flagTwo, boolean flagThree, Function0 third, Function0 fourth, Function0 fifth, Modifier modifier, int changed, int changedMask, int defaultMask) {
        this.key = key;
        this.first = first;
        this.firstMapper = firstMapper;
        this.second = second;
        this.secondMapper = secondMapper;
        this.label = label;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.modifier = modifier;
        this.changed = changed;
        this.changedMask = changedMask;
        this.defaultMask = defaultMask;
    }

    /**
     * Each invoke passes the same stored values; only the composer and changedArg differ between
     * calls.
     */
    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // The stored fields go through in constructor order, followed by the two invoke arguments.
        // composer must be a Composer and changedArg an Integer, or the casts throw ClassCastException.
        return StateContent.content(key, first, firstMapper, second, secondMapper, label, flagOne, flagTwo, flagThree, third, fourth, fifth, modifier, changed, changedMask, defaultMask, (Composer) composer, (Integer) changedArg);
    }
}
