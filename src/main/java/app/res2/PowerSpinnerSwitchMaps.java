package app.res2;

/**
 * Maps the ordinals of the two powerspinner enums to case labels starting at 1 for switch
 * statements. A constant with no entry maps to 0, which matches no case.
 */
public final class PowerSpinnerSwitchMaps {
    /**
     * Sized from values() so that every ordinal is a valid index, even if constants are added to
     * the enum.
     */
    public static final int[] $SwitchMap$com$skydoves$powerspinner$b_2 = new int[com.skydoves.powerspinner.b_2.values().length];
    public static final int[] $SwitchMap$com$skydoves$powerspinner$a_2;

    static {
        $SwitchMap$com$skydoves$powerspinner$b_2[com.skydoves.powerspinner.b_2.START.ordinal()] = 1;
        $SwitchMap$com$skydoves$powerspinner$b_2[com.skydoves.powerspinner.b_2.TOP.ordinal()] = 2;
        $SwitchMap$com$skydoves$powerspinner$b_2[com.skydoves.powerspinner.b_2.END.ordinal()] = 3;
        $SwitchMap$com$skydoves$powerspinner$b_2[com.skydoves.powerspinner.b_2.BOTTOM.ordinal()] = 4;
        // Built inside the static block after the first map; both maps are filled before the class
        // can be used.
        $SwitchMap$com$skydoves$powerspinner$a_2 = new int[com.skydoves.powerspinner.a_2.values().length];
        $SwitchMap$com$skydoves$powerspinner$a_2[com.skydoves.powerspinner.a_2.DROPDOWN.ordinal()] = 1;
        $SwitchMap$com$skydoves$powerspinner$a_2[com.skydoves.powerspinner.a_2.FADE.ordinal()] = 2;
        $SwitchMap$com$skydoves$powerspinner$a_2[com.skydoves.powerspinner.a_2.BOUNCE.ordinal()] = 3;
    }
}
