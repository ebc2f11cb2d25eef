/*
 * Holds shared numeric constants as public static fields; the list is filled once, in insertion
 * order, when the class is first initialised.
 */
package me.frep.vulcan.utilities.values;

import java.util.ArrayList;
import java.util.List;

public class Values
{
    public static final double MAX_JUMP_HEIGHT = 0.41999998688697815;
    public static final double MAX_GROUND_SPEED = 0.28634358633856993;
    public static final List<Double> JUMPED_VALUES;
    
    static {
        (JUMPED_VALUES = new ArrayList<Double>()).add(0.41999998688697815);
        Values.JUMPED_VALUES.add(0.33319999363422426);
        Values.JUMPED_VALUES.add(0.24813599859094637);
        Values.JUMPED_VALUES.add(0.1647732818260721);
        // Differs from the previous entry only in its last digits, so exact-equality lookups treat
        // the two as separate.
        Values.JUMPED_VALUES.add(0.164773281826065);
        Values.JUMPED_VALUES.add(0.24813599859093927);
        Values.JUMPED_VALUES.add(0.08307781780646906);
        Values.JUMPED_VALUES.add(0.07840000152587834);
        Values.JUMPED_VALUES.add(0.15523200451659847);
        Values.JUMPED_VALUES.add(0.23052736891296632);
        Values.JUMPED_VALUES.add(0.30431682745754074);
        Values.JUMPED_VALUES.add(0.37663049823865435);
        Values.JUMPED_VALUES.add(0.1040803780930446);
    }
}
