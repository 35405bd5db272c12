/*
 * Two lookup tables turn com.skydoves.powerspinner enum constants into small case numbers for
 * switch statements. Each array is indexed by a constant's ordinal() and sized by values().length.
 * SpinnerGravity START, TOP, END and BOTTOM map to 1 through 4, and SpinnerAnimation DROPDOWN,
 * FADE and BOUNCE map to 1 through 3.
 */
package app.res2;

public final class PowerSpinnerSwitchMaps {
    public static final int[] $SwitchMap$com$skydoves$powerspinner$SpinnerGravity = new int[com.skydoves.powerspinner.SpinnerGravity.values().length];
    public static final int[] $SwitchMap$com$skydoves$powerspinner$SpinnerAnimation;

    static {
        $SwitchMap$com$skydoves$powerspinner$SpinnerGravity[com.skydoves.powerspinner.SpinnerGravity.START.ordinal()] = 1;
        $SwitchMap$com$skydoves$powerspinner$SpinnerGravity[com.skydoves.powerspinner.SpinnerGravity.TOP.ordinal()] = 2;
        $SwitchMap$com$skydoves$powerspinner$SpinnerGravity[com.skydoves.powerspinner.SpinnerGravity.END.ordinal()] = 3;
        $SwitchMap$com$skydoves$powerspinner$SpinnerGravity[com.skydoves.powerspinner.SpinnerGravity.BOTTOM.ordinal()] = 4;
        // The animation table is created and filled only here, after the gravity table's field
        // initializer has run. Any enum constant not listed keeps the int default 0, which matches
        // no case.
        $SwitchMap$com$skydoves$powerspinner$SpinnerAnimation = new int[com.skydoves.powerspinner.SpinnerAnimation.values().length];
        $SwitchMap$com$skydoves$powerspinner$SpinnerAnimation[com.skydoves.powerspinner.SpinnerAnimation.DROPDOWN.ordinal()] = 1;
        $SwitchMap$com$skydoves$powerspinner$SpinnerAnimation[com.skydoves.powerspinner.SpinnerAnimation.FADE.ordinal()] = 2;
        $SwitchMap$com$skydoves$powerspinner$SpinnerAnimation[com.skydoves.powerspinner.SpinnerAnimation.BOUNCE.ordinal()] = 3;
    }
}
