package app.ui.state;

import androidx.compose.ui.d_2;

import kotlin.jvm.functions.Function2;

import vc.a_2;
import vc.l_2;

/**
 * Holds every argument for StateContent.content, so the call can be made later through the
 * two-argument Function2 interface.
 */
public final class BoundFunction implements Function2 {
    public final String key;
    public final a_2 first;
    public final l_2 firstMapper;
    public final a_2 second;
    public final l_2 secondMapper;
    public final String label;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final a_2 third;
    public final a_2 fourth;
    public final a_2 fifth;
    public final d_2 modifier;
    public final int changed;
    public final int changedMask;
    public final int defaultMask;

    public BoundFunction(String key, a_2 first, l_2 firstMapper, a_2 second, l_2 secondMapper, String label, boolean flagOne, boolean flagTwo, boolean flagThree, a_2 third, a_2 fourth, a_2 fifth, d_2 modifier, int changed, int changedMask, int defaultMask) {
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

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The stored fields go through in constructor order, followed by the two invoke arguments.
        // obj must be an R.l_2 and obj2 an Integer, or the casts throw ClassCastException.
        return StateContent.content(key, first, firstMapper, second, secondMapper, label, flagOne, flagTwo, flagThree, third, fourth, fifth, modifier, changed, changedMask, defaultMask, (R.l_2) obj, (Integer) obj2);
    }
}
