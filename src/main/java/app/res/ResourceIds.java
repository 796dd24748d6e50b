/*
 * Holds id tables as public static final int arrays, several of them followed by int constants
 * that name positions inside the array just above. Each ATTRS_n_INDEX_k constant has the value k
 * and selects slot k of ATTRS_n, and every such constant here is below the length of its array.
 * Many ids recur across arrays at different positions, so a position constant is only meaningful
 * for its own array. Some arrays have no position constants, and some positions in indexed arrays
 * have none. The class is abstract and has only static fields, so it is used through its fields
 * and is not instantiated directly.
 */
package app.res;

/**
 * Attribute id arrays, each followed by the positions of entries within that array.
 */
public abstract class ResourceIds {

    /**
     * Twenty-nine ids in ascending order, with no position constants. Several recur in ATTRS_5 at
     * other positions: 2130968658 is position 0 in both, but 2130969244 is position 13 here and 3
     * in ATTRS_5.
     */
    public static final int[] ATTRS_1 = {2130968658, 2130968665, 2130968666, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130969024, 2130969052, 2130969053, 2130969087, 2130969244, 2130969252, 2130969258, 2130969259, 2130969263, 2130969283, 2130969309, 2130969435, 2130969569, 2130969624, 2130969643, 2130969644, 2130969777, 2130969781, 2130969925, 2130969939};
    /**
     * Single-element array; its one id, 16842931, is also position 0 of ATTRS_44, ATTRS_69 and
     * ATTRS_102, so index 0 reads the same value from any of the four.
     */
    public static final int[] ATTRS_2 = {16842931};
    /**
     * Holds one id, 16843071, which is also position 0 of ATTRS_27 and position 11 of ATTRS_39, an
     * example of the same id sitting at different positions in different arrays.
     */
    public static final int[] ATTRS_3 = {16843071};
    /**
     * Length zero: a loop over it runs no times, any index read throws
     * ArrayIndexOutOfBoundsException, and no position constant follows it. It is a separate object
     * from the equally empty ATTRS_14, so the two compare unequal with == while Arrays.equals
     * reports them equal.
     */
    public static final int[] ATTRS_4 = new int[0];
    /**
     * Six ids in ascending order; all but 2130968827 also appear in ATTRS_1, though at different
     * positions, so neither array's positions can be reused for the other.
     */
    public static final int[] ATTRS_5 = {2130968658, 2130968665, 2130968827, 2130969244, 2130969781, 2130969939};
    public static final int[] ATTRS_6 = {2130969118, 2130969290};
    /**
     * Eight ids with the smaller value first: one id starting 168 at position 0, then seven
     * starting 2130 in ascending order.
     */
    public static final int[] ATTRS_7 = {16842994, 2130968739, 2130968742, 2130969424, 2130969425, 2130969565, 2130969715, 2130969723};
    /**
     * Six ids; ATTRS_124 holds exactly the same six in the same order, but as its own array
     * object, so ATTRS_8 == ATTRS_124 is false while Arrays.equals on them is true.
     */
    public static final int[] ATTRS_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two ids; 16843161 is position 1 here but position 0 in ATTRS_10 and ATTRS_125, and 16842960
     * is position 0 of ATTRS_123 and ATTRS_138 but position 1 of ATTRS_56.
     */
    public static final int[] ATTRS_9 = {16842960, 16843161};
    /**
     * Four ids beginning with 16843161, the id that ATTRS_125 holds alone.
     */
    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};

    /**
     * Nine ids, three starting 168 followed by six starting 2130, with every position from 0 to 8
     * named by the constants below.
     */
    public static final int[] ATTRS_11 = {16842964, 16843919, 16844096, 2130969087, 2130969119, 2130969413, 2130969414, 2130969415, 2130969767};
    /**
     * Like every position constant in the class, this is a compile-time constant, so Java copies
     * its value into each class that reads it; a change to it, or to the order of ATTRS_11,
     * reaches such readers only once they are recompiled. Reading a constant of this kind does not
     * by itself trigger the class's static initialisation. Position 0 holds 16842964.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_11_INDEX_7 = 7;
    /**
     * Last valid position: the array has nine entries, so 8 is its length minus one and reads
     * 2130969767; any larger index would fall outside the array.
     */
    public static final int ATTRS_11_INDEX_8 = 8;

    /**
     * Four ids with no position constants.
     */
    public static final int[] ATTRS_12 = {2130969758, 2130969759, 2130969763, 2130969764};

    /**
     * Three consecutive ids, 2130969409 to 2130969411, each position named below.
     */
    public static final int[] ATTRS_13 = {2130969409, 2130969410, 2130969411};
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    /**
     * Highest valid position in ATTRS_13, reading 2130969411.
     */
    public static final int ATTRS_13_INDEX_2 = 2;

    /**
     * Second empty array, a different object from ATTRS_4; the same zero-length behaviour applies,
     * and no position constants follow.
     */
    public static final int[] ATTRS_14 = new int[0];
    /**
     * Four ids; 16843033 is the only one starting 168, placed first.
     */
    public static final int[] ATTRS_15 = {16843033, 2130969746, 2130969922, 2130969923};
    /**
     * Four ids; 16843074 at position 0 here is position 2 of ATTRS_127, after 16843044 and
     * 16843045.
     */
    public static final int[] ATTRS_16 = {16843074, 2130969916, 2130969917, 2130969918};
    /**
     * Seven ids, all starting 168. 16842804 at position 0 also opens ATTRS_18, ATTRS_30, ATTRS_87,
     * ATTRS_114, ATTRS_115, ATTRS_134 and ATTRS_136, so index 0 reads the same id from each of
     * them.
     */
    public static final int[] ATTRS_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-two ids with no position constants. Its entries 2130969208, 2130969217, 2130969830
     * and 2130969885 at positions 16, 17, 20 and 21 also end ATTRS_131, where they fill positions
     * 12 to 15.
     */
    public static final int[] ATTRS_18 = {16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070, 2130969071, 2130969072, 2130969073, 2130969091, 2130969159, 2130969208, 2130969217, 2130969338, 2130969417, 2130969830, 2130969885};
    /**
     * Long list with no position constants: two ids starting 168, 16842839 and 16842926, come
     * before a long ascending run of ids starting 2130.
     */
    public static final int[] ATTRS_19 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968624, 2130968625, 2130968626, 2130968627, 2130968649, 2130968712, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968744, 2130968745, 2130968773, 2130968784, 2130968840, 2130968841, 2130968842, 2130968844, 2130968845, 2130968846, 2130968847, 2130968872, 2130968874, 2130968896, 2130968950, 2130969043, 2130969048, 2130969049, 2130969055, 2130969060, 2130969078, 2130969079, 2130969083, 2130969084, 2130969086, 2130969258, 2130969277, 2130969420, 2130969421, 2130969422, 2130969423, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969599, 2130969600, 2130969601, 2130969623, 2130969625, 2130969651, 2130969653, 2130969654, 2130969655, 2130969680, 2130969685, 2130969687, 2130969688, 2130969734, 2130969735, 2130969793, 2130969853, 2130969855, 2130969856, 2130969857, 2130969859, 2130969860, 2130969861, 2130969862, 2130969873, 2130969874, 2130969942, 2130969943, 2130969945, 2130969946, 2130969989, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013};

    /**
     * Twenty-seven ids, all starting 2130, with every position from 0 to 26 named below.
     */
    public static final int[] ATTRS_20 = {2130968647, 2130968659, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130969260, 2130969261, 2130969337, 2130969495, 2130969499, 2130969576, 2130969578, 2130969987, 2130969988};
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_20_INDEX_9 = 9;
    public static final int ATTRS_20_INDEX_10 = 10;
    public static final int ATTRS_20_INDEX_11 = 11;
    public static final int ATTRS_20_INDEX_12 = 12;
    public static final int ATTRS_20_INDEX_13 = 13;
    public static final int ATTRS_20_INDEX_14 = 14;
    public static final int ATTRS_20_INDEX_15 = 15;
    public static final int ATTRS_20_INDEX_16 = 16;
    public static final int ATTRS_20_INDEX_17 = 17;
    /**
     * Worked example: positions 0 to 17 hold the ids from 2130968647 up to 2130968691, so position
     * 18 is the first id starting 21309, 2130969260.
     */
    public static final int ATTRS_20_INDEX_18 = 18;
    public static final int ATTRS_20_INDEX_19 = 19;
    public static final int ATTRS_20_INDEX_20 = 20;
    public static final int ATTRS_20_INDEX_21 = 21;
    public static final int ATTRS_20_INDEX_22 = 22;
    public static final int ATTRS_20_INDEX_23 = 23;
    public static final int ATTRS_20_INDEX_24 = 24;
    public static final int ATTRS_20_INDEX_25 = 25;
    /**
     * Last valid position: twenty-seven entries minus one, reading 2130969988.
     */
    public static final int ATTRS_20_INDEX_26 = 26;

    /**
     * Ten ids with no position constants; 16843065 is the only one starting 168.
     */
    public static final int[] ATTRS_21 = {16843065, 2130969249, 2130969284, 2130969289, 2130969509, 2130969706, 2130969708, 2130969954, 2130969957, 2130969964};
    /**
     * Seventeen ids; 2130969087 sits at position 2 here, one of several arrays that hold that id
     * at different positions.
     */
    public static final int[] ATTRS_22 = {2130968622, 2130968667, 2130969087, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969253, 2130969504, 2130969568, 2130969591, 2130969593, 2130969594, 2130969665};

    /**
     * Five ids, but constants below name only positions 0 to 2. Positions 3 and 4, holding
     * 2130969692 and 2130969700, have no named index.
     */
    public static final int[] ATTRS_23 = {16843072, 2130968925, 2130969303, 2130969692, 2130969700};
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_23_INDEX_2 = 2;

    /**
     * Twenty-four ids. The constants below name positions 0 to 21 and 23, and none names position
     * 22, which holds 2130969700.
     */
    public static final int[] ATTRS_24 = {16843039, 16843040, 16843840, 2130968667, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968704, 2130968705, 2130968706, 2130968707, 2130969226, 2130969441, 2130969442, 2130969443, 2130969591, 2130969593, 2130969594, 2130969598, 2130969692, 2130969700, 2130969705};
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_24_INDEX_9 = 9;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_24_INDEX_12 = 12;
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_24_INDEX_14 = 14;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_24_INDEX_16 = 16;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_24_INDEX_18 = 18;
    public static final int ATTRS_24_INDEX_19 = 19;
    public static final int ATTRS_24_INDEX_20 = 20;
    public static final int ATTRS_24_INDEX_21 = 21;
    /**
     * Skips 22: reads the last element, 2130969705, and equals the array length minus one.
     */
    public static final int ATTRS_24_INDEX_23 = 23;

    /**
     * Single id, with no position constant.
     */
    public static final int[] ATTRS_25 = {2130968631};
    public static final int[] ATTRS_26 = {2130969650, 2130969703};

    /**
     * Thirteen ids; only position 3 is named below.
     */
    public static final int[] ATTRS_27 = {16843071, 16843072, 2130968748, 2130968749, 2130968750, 2130968752, 2130968753, 2130968754, 2130968941, 2130968942, 2130968944, 2130968945, 2130968947};
    /**
     * Reads 2130968749: positions 0 and 1 hold 16843071 and 16843072, and position 2 holds
     * 2130968748.
     */
    public static final int ATTRS_27_INDEX_3 = 3;

    /**
     * Eleven consecutive ids from 2130968756 to 2130968766, of which only the first has a named
     * position.
     */
    public static final int[] ATTRS_28 = {2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766};
    /**
     * Reads the first element, 2130968756.
     */
    public static final int ATTRS_28_INDEX_0 = 0;

    /**
     * Four ids: 16843016, then the consecutive run 2130968770 to 2130968772.
     */
    public static final int[] ATTRS_29 = {16843016, 2130968770, 2130968771, 2130968772};

    /**
     * Forty-two ids. Named positions are 0, 1, 3 to 37 and 39 to 41; positions 2 (16842904) and 38
     * (2130969700) have none.
     */
    public static final int[] ATTRS_30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968776, 2130968777, 2130968781, 2130968782, 2130968785, 2130968786, 2130968787, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968800, 2130968801, 2130968802, 2130968804, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130969105, 2130969250, 2130969264, 2130969269, 2130969667, 2130969692, 2130969700, 2130969711, 2130969875, 2130969890};
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    /**
     * Reads 16842923, the fourth of the seven ids starting 168 at positions 0 to 6.
     */
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_6 = 6;
    /**
     * Position 7 is the first id starting 2130, 2130968776, directly after the seven ids starting
     * 168.
     */
    public static final int ATTRS_30_INDEX_7 = 7;
    public static final int ATTRS_30_INDEX_8 = 8;
    public static final int ATTRS_30_INDEX_9 = 9;
    public static final int ATTRS_30_INDEX_10 = 10;
    public static final int ATTRS_30_INDEX_11 = 11;
    public static final int ATTRS_30_INDEX_12 = 12;
    public static final int ATTRS_30_INDEX_13 = 13;
    public static final int ATTRS_30_INDEX_14 = 14;
    public static final int ATTRS_30_INDEX_15 = 15;
    public static final int ATTRS_30_INDEX_16 = 16;
    public static final int ATTRS_30_INDEX_17 = 17;
    public static final int ATTRS_30_INDEX_18 = 18;
    public static final int ATTRS_30_INDEX_19 = 19;
    public static final int ATTRS_30_INDEX_20 = 20;
    public static final int ATTRS_30_INDEX_21 = 21;
    public static final int ATTRS_30_INDEX_22 = 22;
    public static final int ATTRS_30_INDEX_23 = 23;
    public static final int ATTRS_30_INDEX_24 = 24;
    public static final int ATTRS_30_INDEX_25 = 25;
    public static final int ATTRS_30_INDEX_26 = 26;
    public static final int ATTRS_30_INDEX_27 = 27;
    public static final int ATTRS_30_INDEX_28 = 28;
    public static final int ATTRS_30_INDEX_29 = 29;
    public static final int ATTRS_30_INDEX_30 = 30;
    public static final int ATTRS_30_INDEX_31 = 31;
    public static final int ATTRS_30_INDEX_32 = 32;
    public static final int ATTRS_30_INDEX_33 = 33;
    public static final int ATTRS_30_INDEX_34 = 34;
    public static final int ATTRS_30_INDEX_35 = 35;
    public static final int ATTRS_30_INDEX_36 = 36;
    public static final int ATTRS_30_INDEX_37 = 37;
    /**
     * Reads 2130969711; the position before it, 38, has no constant.
     */
    public static final int ATTRS_30_INDEX_39 = 39;
    public static final int ATTRS_30_INDEX_40 = 40;
    /**
     * Last valid position: forty-two entries minus one, reading 2130969890.
     */
    public static final int ATTRS_30_INDEX_41 = 41;

    /**
     * Seven ids with no position constants; 2130969689 and 2130969726 sit at positions 4 and 6
     * here but 2 and 3 in ATTRS_76.
     */
    public static final int[] ATTRS_31 = {2130968775, 2130968796, 2130968797, 2130968798, 2130969689, 2130969724, 2130969726};
    public static final int[] ATTRS_32 = {2130969285, 2130969287, 2130969288};

    /**
     * Two ids, both positions named below.
     */
    public static final int[] ATTRS_33 = {2130968816, 2130968819};
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_33_INDEX_1 = 1;

    /**
     * Three ids, all named below; 2130969472 at position 1 is also the only element of ATTRS_108,
     * where it is at position 0.
     */
    public static final int[] ATTRS_34 = {2130968817, 2130969472, 2130969690};
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_2 = 2;

    /**
     * Twenty-four ids, with every position from 0 to 23 named below.
     */
    public static final int[] ATTRS_35 = {2130968831, 2130968832, 2130968833, 2130968948, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969136, 2130969219, 2130969498, 2130969674, 2130969676, 2130969768, 2130969925, 2130969927, 2130969928, 2130969935, 2130969938, 2130969941};
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_4 = 4;
    public static final int ATTRS_35_INDEX_5 = 5;
    public static final int ATTRS_35_INDEX_6 = 6;
    public static final int ATTRS_35_INDEX_7 = 7;
    public static final int ATTRS_35_INDEX_8 = 8;
    public static final int ATTRS_35_INDEX_9 = 9;
    public static final int ATTRS_35_INDEX_10 = 10;
    public static final int ATTRS_35_INDEX_11 = 11;
    public static final int ATTRS_35_INDEX_12 = 12;
    /**
     * Reads 2130969219: positions 4 to 11 hold the run 2130969121 to 2130969128, and position 12
     * holds 2130969136.
     */
    public static final int ATTRS_35_INDEX_13 = 13;
    public static final int ATTRS_35_INDEX_14 = 14;
    public static final int ATTRS_35_INDEX_15 = 15;
    public static final int ATTRS_35_INDEX_16 = 16;
    public static final int ATTRS_35_INDEX_17 = 17;
    public static final int ATTRS_35_INDEX_18 = 18;
    public static final int ATTRS_35_INDEX_19 = 19;
    public static final int ATTRS_35_INDEX_20 = 20;
    public static final int ATTRS_35_INDEX_21 = 21;
    public static final int ATTRS_35_INDEX_22 = 22;
    /**
     * Last valid position, reading 2130969941.
     */
    public static final int ATTRS_35_INDEX_23 = 23;

    /**
     * Two consecutive ids, both positions named below.
     */
    public static final int[] ATTRS_36 = {2130969347, 2130969348};
    public static final int ATTRS_36_INDEX_0 = 0;
    public static final int ATTRS_36_INDEX_1 = 1;

    /**
     * Five ids; 16843173 at position 0 also opens ATTRS_59 and is position 2 of ATTRS_99.
     */
    public static final int[] ATTRS_37 = {16843173, 16843551, 16844359, 2130968632, 2130969333};
    /**
     * Three of its four ids recur in ATTRS_80: 16843015 and 2130968736 at positions 0 and 1 in
     * both, while 2130968746 is at position 2 here and 5 there.
     */
    public static final int[] ATTRS_38 = {16843015, 2130968736, 2130968746, 2130968747};
    /**
     * Long list with no position constants. Much of it, including the run from 2130969349 upward,
     * also appears in ATTRS_40, ATTRS_42 and ATTRS_67 at other positions, so each array needs its
     * own position values.
     */
    public static final int[] ATTRS_39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968636, 2130968639, 2130968693, 2130968694, 2130968695, 2130968768, 2130968930, 2130968931, 2130969064, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969240, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969407, 2130969412, 2130969559, 2130969560, 2130969607, 2130969615, 2130969621, 2130969645, 2130969646, 2130969647, 2130969967, 2130969969, 2130969971, 2130969994};
    /**
     * Close to ATTRS_39 but not equal: it holds 16842965 to 16842969 and 2130969408, which
     * ATTRS_39 lacks, so equal positions in the two arrays soon hold different ids.
     */
    public static final int[] ATTRS_40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968693, 2130968694, 2130968695, 2130968768, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968927, 2130968930, 2130968931, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969240, 2130969341, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969407, 2130969408, 2130969412};
    public static final int[] ATTRS_41 = {2130968933, 2130969620};
    /**
     * Another long list overlapping ATTRS_39. It holds 16843189 and 16843190, found in neither
     * ATTRS_39 nor ATTRS_40, and omits 2130969367 and 2130969390, both present in ATTRS_39.
     */
    public static final int[] ATTRS_42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968636, 2130968639, 2130968693, 2130968694, 2130968695, 2130968768, 2130968926, 2130968930, 2130968931, 2130969042, 2130969064, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969240, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969407, 2130969412, 2130969559, 2130969560, 2130969607, 2130969615, 2130969621, 2130969647, 2130969756, 2130969969, 2130969971};
    public static final int[] ATTRS_43 = {2130969332, 2130969766};
    /**
     * Seven ids; 2130969395 is at position 4 here, while the long runs in ATTRS_39, ATTRS_40 and
     * ATTRS_42 pass over it.
     */
    public static final int[] ATTRS_44 = {16842931, 2130969344, 2130969345, 2130969346, 2130969395, 2130969405, 2130969406};
    /**
     * Eleven ids; 2130969018 to 2130969023 run consecutively at positions 1 to 6, then 2130969025
     * follows. 2130969024 is not here, though ATTRS_1 holds it.
     */
    public static final int[] ATTRS_45 = {2130968646, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969025, 2130969026, 2130969027, 2130969506};
    public static final int[] ATTRS_46 = {2130968644, 2130968645, 2130968692, 2130968839, 2130969069, 2130969225, 2130969733, 2130969897};
    /**
     * Single-element array holding 2130969087 at position 0. The same id sits later in other
     * arrays, such as position 1 of ATTRS_48 and position 3 of ATTRS_11.
     */
    public static final int[] ATTRS_47 = {2130969087};
    public static final int[] ATTRS_48 = {2130968830, 2130969087, 2130969129, 2130969130, 2130969250, 2130969711, 2130969716};

    /**
     * Two consecutive ids; the first, 2130968696, is also the sole element of ATTRS_51.
     */
    public static final int[] ATTRS_49 = {2130968696, 2130968697};
    public static final int ATTRS_49_INDEX_0 = 0;
    public static final int ATTRS_49_INDEX_1 = 1;

    /**
     * Twenty-three ids. Named positions cover 0 to 7, 14 to 18, 21 and 22, and leave 8 to 13, 19
     * and 20 unnamed.
     */
    public static final int[] ATTRS_50 = {16842766, 2130968667, 2130968668, 2130968711, 2130969087, 2130969105, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969250, 2130969262, 2130969497, 2130969641, 2130969667, 2130969692, 2130969700, 2130969711, 2130969981};
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_50_INDEX_1 = 1;
    public static final int ATTRS_50_INDEX_2 = 2;
    public static final int ATTRS_50_INDEX_3 = 3;
    public static final int ATTRS_50_INDEX_4 = 4;
    public static final int ATTRS_50_INDEX_5 = 5;
    public static final int ATTRS_50_INDEX_6 = 6;
    public static final int ATTRS_50_INDEX_7 = 7;
    /**
     * Worked example: positions 6 to 13 hold the consecutive run 2130969144 to 2130969151, so 14
     * selects the next element, 2130969250.
     */
    public static final int ATTRS_50_INDEX_14 = 14;
    public static final int ATTRS_50_INDEX_15 = 15;
    public static final int ATTRS_50_INDEX_16 = 16;
    public static final int ATTRS_50_INDEX_17 = 17;
    /**
     * Reads 2130969667; positions 19 and 20, holding 2130969692 and 2130969700, have no constant.
     */
    public static final int ATTRS_50_INDEX_18 = 18;
    public static final int ATTRS_50_INDEX_21 = 21;
    /**
     * Last element, 2130969981.
     */
    public static final int ATTRS_50_INDEX_22 = 22;

    public static final int[] ATTRS_51 = {2130968696};
    /**
     * Reads 2130968696, the same id that ATTRS_49_INDEX_0 reads from ATTRS_49; the two constants
     * have equal value but each applies to its own array.
     */
    public static final int ATTRS_51_INDEX_0 = 0;

    public static final int[] ATTRS_52 = {2130969320, 2130969418};
    /**
     * Seven consecutive ids, 2130969209 to 2130969215, with no position constants.
     */
    public static final int[] ATTRS_53 = {2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215};
    /**
     * Ten ids: five starting 168, then five starting 2130. 2130969217, at position 7, also occurs
     * in ATTRS_18 and ATTRS_131.
     */
    public static final int[] ATTRS_54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969207, 2130969216, 2130969217, 2130969218, 2130969976};

    /**
     * Three ids, each position named below.
     */
    public static final int[] ATTRS_55 = {16843017, 16843264, 2130969221};
    public static final int ATTRS_55_INDEX_0 = 0;
    public static final int ATTRS_55_INDEX_1 = 1;
    public static final int ATTRS_55_INDEX_2 = 2;

    /**
     * Three ids; ATTRS_57 holds the first and last of them, so 16842961 is position 2 here but 1
     * there.
     */
    public static final int[] ATTRS_56 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_57 = {16842755, 16842961};
    /**
     * Twelve ids, all starting 168, with no position constants.
     */
    public static final int[] ATTRS_58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_59 = {16843173, 16844052};
    /**
     * Fourteen ids, including the consecutive run 2130969278 to 2130969281 at positions 5 to 8.
     */
    public static final int[] ATTRS_60 = {2130968634, 2130968708, 2130968730, 2130968949, 2130969013, 2130969278, 2130969279, 2130969280, 2130969281, 2130969589, 2130969669, 2130969670, 2130969671, 2130969996};
    public static final int[] ATTRS_61 = {2130969441, 2130969442, 2130969443, 2130969591, 2130969593, 2130969594, 2130969596, 2130969598};
    /**
     * Nineteen ids: ten consecutive from 16843551 to 16843560, then 16843770 and 16843840, then
     * seven ids starting 2130.
     */
    public static final int[] ATTRS_62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969017, 2130969223, 2130969559, 2130969561, 2130969967, 2130969969, 2130969971};
    /**
     * Twenty-one ids whose first sixteen match those of ATTRS_65. The last five here run
     * 2130969998 to 2130970002, one above the last five of ATTRS_65, so positions 16 to 20 hold
     * different ids in the two arrays.
     */
    public static final int[] ATTRS_63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969017, 2130969223, 2130969559, 2130969561, 2130969969, 2130969971, 2130969998, 2130969999, 2130970000, 2130970001, 2130970002};
    public static final int[] ATTRS_64 = {2130969017, 2130969064, 2130969223, 2130969330, 2130969561, 2130969607, 2130969609, 2130969610, 2130969611, 2130969612, 2130969727, 2130969969};
    /**
     * Same first sixteen ids as ATTRS_63; its last five run 2130969997 to 2130970001.
     */
    public static final int[] ATTRS_65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969017, 2130969223, 2130969559, 2130969561, 2130969969, 2130969971, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001};
    public static final int[] ATTRS_66 = {2130969223, 2130969561, 2130969562, 2130969563, 2130969579, 2130969581, 2130969582, 2130969973, 2130969974, 2130969975, 2130969991, 2130969992, 2130969993};
    /**
     * Shares the long 2130969349 run with ATTRS_39 but passes over 2130969383 and 2130969395. It
     * ends with 2130969496, 2130969501, 2130969508 and 2130969512, which none of ATTRS_39,
     * ATTRS_40 or ATTRS_42 contains.
     */
    public static final int[] ATTRS_67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968693, 2130968694, 2130968695, 2130968768, 2130968930, 2130968931, 2130969240, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969407, 2130969412, 2130969496, 2130969501, 2130969508, 2130969512};
    public static final int[] ATTRS_68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969053, 2130969058, 2130969502, 2130969709};
    /**
     * Four ids starting 168, beginning with 16842931 as ATTRS_2 and ATTRS_44 do.
     */
    public static final int[] ATTRS_69 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_70 = {2130969282, 2130969286, 2130969963};
    public static final int[] ATTRS_71 = {16843436, 16843437};
    /**
     * Five ids; 2130968667 is at position 4 here but at position 1 in ATTRS_22 and ATTRS_77.
     */
    public static final int[] ATTRS_72 = {2130968660, 2130968661, 2130968662, 2130968663, 2130968667};
    /**
     * Six consecutive ids, 2130969444 to 2130969449.
     */
    public static final int[] ATTRS_73 = {2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449};

    /**
     * Seven ids, all named below: two ids starting 168, then 2130969077 and the consecutive run
     * 2130969719 to 2130969722.
     */
    public static final int[] ATTRS_74 = {16843296, 16843916, 2130969077, 2130969719, 2130969720, 2130969721, 2130969722};
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_5 = 5;
    /**
     * Last valid position, reading 2130969722.
     */
    public static final int ATTRS_74_INDEX_6 = 6;

    /**
     * Twenty-two ids. Named positions are 0 to 16 and 19 to 21, so positions 17 and 18, holding
     * 2130969692 and 2130969700, have none.
     */
    public static final int[] ATTRS_75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668, 2130968958, 2130969087, 2130969263, 2130969265, 2130969266, 2130969267, 2130969270, 2130969271, 2130969667, 2130969692, 2130969700, 2130969769, 2130969770, 2130969940};
    public static final int ATTRS_75_INDEX_0 = 0;
    /**
     * Reads 16843191; positions 1 to 4 hold 16843191 to 16843194, the same four ids that fill
     * positions 0 to 3 of ATTRS_78, so ATTRS_75_INDEX_1 and ATTRS_78_INDEX_0 reach the same id.
     */
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_75_INDEX_2 = 2;
    public static final int ATTRS_75_INDEX_3 = 3;
    public static final int ATTRS_75_INDEX_4 = 4;
    public static final int ATTRS_75_INDEX_5 = 5;
    public static final int ATTRS_75_INDEX_6 = 6;
    public static final int ATTRS_75_INDEX_7 = 7;
    public static final int ATTRS_75_INDEX_8 = 8;
    /**
     * Reads 2130969087: positions 0 to 5 hold six ids starting 168, and 6 to 8 hold 2130968667,
     * 2130968668 and 2130968958.
     */
    public static final int ATTRS_75_INDEX_9 = 9;
    public static final int ATTRS_75_INDEX_10 = 10;
    public static final int ATTRS_75_INDEX_11 = 11;
    public static final int ATTRS_75_INDEX_12 = 12;
    public static final int ATTRS_75_INDEX_13 = 13;
    public static final int ATTRS_75_INDEX_14 = 14;
    public static final int ATTRS_75_INDEX_15 = 15;
    public static final int ATTRS_75_INDEX_16 = 16;
    /**
     * Passes over 17 and 18 and reads 2130969769.
     */
    public static final int ATTRS_75_INDEX_19 = 19;
    public static final int ATTRS_75_INDEX_20 = 20;
    public static final int ATTRS_75_INDEX_21 = 21;

    /**
     * Four ids, every position named below.
     */
    public static final int[] ATTRS_76 = {16842766, 2130968774, 2130969689, 2130969726};
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_76_INDEX_3 = 3;

    /**
     * Eleven ids. Named positions are 1 to 5 and 7 to 10, so neither position 0 (16843277) nor 6
     * (2130969575) has a constant.
     */
    public static final int[] ATTRS_77 = {16843277, 2130968667, 2130969029, 2130969030, 2130969031, 2130969032, 2130969575, 2130969652, 2130970014, 2130970015, 2130970016};
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_3 = 3;
    public static final int ATTRS_77_INDEX_4 = 4;
    public static final int ATTRS_77_INDEX_5 = 5;
    /**
     * Reads 2130969652, directly after the unnamed position 6.
     */
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_77_INDEX_9 = 9;
    /**
     * Last element, 2130970016.
     */
    public static final int ATTRS_77_INDEX_10 = 10;

    /**
     * Ten ids, every position named below; the four consecutive ids 16843191 to 16843194 come
     * first.
     */
    public static final int[] ATTRS_78 = {16843191, 16843192, 16843193, 16843194, 2130969301, 2130969313, 2130969314, 2130969321, 2130969322, 2130969327};
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_1 = 1;
    public static final int ATTRS_78_INDEX_2 = 2;
    public static final int ATTRS_78_INDEX_3 = 3;
    /**
     * First id starting 2130 in this array, 2130969301.
     */
    public static final int ATTRS_78_INDEX_4 = 4;
    public static final int ATTRS_78_INDEX_5 = 5;
    public static final int ATTRS_78_INDEX_6 = 6;
    public static final int ATTRS_78_INDEX_7 = 7;
    public static final int ATTRS_78_INDEX_8 = 8;
    public static final int ATTRS_78_INDEX_9 = 9;

    /**
     * Thirteen ids. Named positions are 0 to 7, 11 and 12, and positions 8 to 10, holding
     * 2130969692, 2130969700 and 2130969760, have no constant.
     */
    public static final int[] ATTRS_79 = {16843237, 2130968751, 2130968776, 2130968778, 2130968779, 2130968780, 2130968781, 2130969667, 2130969692, 2130969700, 2130969760, 2130969769, 2130969770};
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_4 = 4;
    public static final int ATTRS_79_INDEX_5 = 5;
    public static final int ATTRS_79_INDEX_6 = 6;
    public static final int ATTRS_79_INDEX_7 = 7;
    /**
     * Reads 2130969769, directly after the three unnamed positions.
     */
    public static final int ATTRS_79_INDEX_11 = 11;
    public static final int ATTRS_79_INDEX_12 = 12;

    /**
     * Eleven ids; the named positions pass over only 5, which holds 2130968746.
     */
    public static final int[] ATTRS_80 = {16843015, 2130968736, 2130968738, 2130968740, 2130968741, 2130968746, 2130968767, 2130968783, 2130969108, 2130969115, 2130969983};
    public static final int ATTRS_80_INDEX_0 = 0;
    public static final int ATTRS_80_INDEX_1 = 1;
    public static final int ATTRS_80_INDEX_2 = 2;
    public static final int ATTRS_80_INDEX_3 = 3;
    public static final int ATTRS_80_INDEX_4 = 4;
    /**
     * Reads 2130968767, directly after the unnamed position 5.
     */
    public static final int ATTRS_80_INDEX_6 = 6;
    public static final int ATTRS_80_INDEX_7 = 7;
    public static final int ATTRS_80_INDEX_8 = 8;
    public static final int ATTRS_80_INDEX_9 = 9;
    /**
     * Last element, 2130969983, which is also position 1 of ATTRS_83 and the sole element of
     * ATTRS_128.
     */
    public static final int ATTRS_80_INDEX_10 = 10;

    public static final int[] ATTRS_81 = {2130969761, 2130969762};
    public static final int[] ATTRS_82 = {2130969054, 2130969056, 2130969057, 2130969059, 2130969339};

    /**
     * Two ids that ATTRS_80 also holds, at positions 5 and 10 there; here they are at 0 and 1, so
     * ATTRS_80's constants do not fit this array.
     */
    public static final int[] ATTRS_83 = {2130968746, 2130969983};
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_83_INDEX_1 = 1;

    /**
     * Two ids, 2130969692 then 2130969700, both named below; the same pair is adjacent in several
     * arrays above, such as positions 3 and 4 of ATTRS_23.
     */
    public static final int[] ATTRS_84 = {2130969692, 2130969700};
    public static final int ATTRS_84_INDEX_0 = 0;
    public static final int ATTRS_84_INDEX_1 = 1;

    /**
     * Seven ids in two consecutive runs, 2130969901 to 2130969904 and 2130969958 to 2130969960,
     * with no position constants.
     */
    public static final int[] ATTRS_85 = {2130969901, 2130969902, 2130969903, 2130969904, 2130969958, 2130969959, 2130969960};

    /**
     * Three ids, all named below. ATTRS_87 differs only at position 0, with 16842804 instead of
     * 16843958, so positions 1 and 2 read the same ids through either array's constants.
     */
    public static final int[] ATTRS_86 = {16843958, 16844159, 2130969417};
    public static final int ATTRS_86_INDEX_0 = 0;
    public static final int ATTRS_86_INDEX_1 = 1;
    public static final int ATTRS_86_INDEX_2 = 2;

    public static final int[] ATTRS_87 = {16842804, 16844159, 2130969417};
    public static final int ATTRS_87_INDEX_0 = 0;
    public static final int ATTRS_87_INDEX_1 = 1;
    public static final int ATTRS_87_INDEX_2 = 2;

    public static final int[] ATTRS_88 = {2130968667, 2130968818, 2130969331};

    public static final int[] ATTRS_89 = {2130969436, 2130969438, 2130969568, 2130969778, 2130969926};
    public static final int ATTRS_89_INDEX_0 = 0;
    public static final int ATTRS_89_INDEX_1 = 1;
    public static final int ATTRS_89_INDEX_2 = 2;
    public static final int ATTRS_89_INDEX_3 = 3;
    public static final int ATTRS_89_INDEX_4 = 4;

    /**
     * Six ids starting 168; five of them also appear in ATTRS_91 at other positions, while
     * 16843232 does not.
     */
    public static final int[] ATTRS_90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968633, 2130968934, 2130969270, 2130969271, 2130969577, 2130969707, 2130969948};
    public static final int[] ATTRS_92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969640, 2130969771};
    /**
     * Six consecutive ids, 2130969513 to 2130969518.
     */
    public static final int[] ATTRS_93 = {2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518};
    public static final int[] ATTRS_94 = {2130968636, 2130968639, 2130969064, 2130969558, 2130969560, 2130969607, 2130969645, 2130969646, 2130969647, 2130969969};
    public static final int[] ATTRS_95 = {2130969580, 2130969583};
    public static final int[] ATTRS_96 = {2130968642, 2130969014, 2130969341, 2130969519, 2130969559, 2130969712};
    public static final int[] ATTRS_97 = {2130969033, 2130969342};
    public static final int[] ATTRS_98 = {2130969827, 2130969828, 2130969829};

    /**
     * Five ids, every position named below; 16843173 at position 2 also opens ATTRS_37 and
     * ATTRS_59.
     */
    public static final int[] ATTRS_99 = {16843093, 16843097, 16843173, 2130969440, 2130969692};
    public static final int ATTRS_99_INDEX_0 = 0;
    public static final int ATTRS_99_INDEX_1 = 1;
    public static final int ATTRS_99_INDEX_2 = 2;
    public static final int ATTRS_99_INDEX_3 = 3;
    public static final int ATTRS_99_INDEX_4 = 4;

    /**
     * Sixteen ids, every position from 0 to 15 named below.
     */
    public static final int[] ATTRS_100 = {2130968615, 2130968667, 2130969087, 2130969299, 2130969300, 2130969305, 2130969306, 2130969310, 2130969311, 2130969312, 2130969324, 2130969325, 2130969326, 2130969327, 2130969336, 2130969503};
    public static final int ATTRS_100_INDEX_0 = 0;
    public static final int ATTRS_100_INDEX_1 = 1;
    public static final int ATTRS_100_INDEX_2 = 2;
    public static final int ATTRS_100_INDEX_3 = 3;
    public static final int ATTRS_100_INDEX_4 = 4;
    public static final int ATTRS_100_INDEX_5 = 5;
    public static final int ATTRS_100_INDEX_6 = 6;
    public static final int ATTRS_100_INDEX_7 = 7;
    public static final int ATTRS_100_INDEX_8 = 8;
    public static final int ATTRS_100_INDEX_9 = 9;
    /**
     * Reads 2130969324: positions 3 to 9 hold 2130969299, 300, 305, 306, 310, 311 and 312 of the
     * same run.
     */
    public static final int ATTRS_100_INDEX_10 = 10;
    public static final int ATTRS_100_INDEX_11 = 11;
    public static final int ATTRS_100_INDEX_12 = 12;
    public static final int ATTRS_100_INDEX_13 = 13;
    public static final int ATTRS_100_INDEX_14 = 14;
    /**
     * Last element, 2130969503.
     */
    public static final int ATTRS_100_INDEX_15 = 15;

    public static final int[] ATTRS_101 = {2130969243, 2130969308, 2130969505, 2130969591, 2130969596, 2130969598, 2130969692, 2130969700};
    /**
     * Shares many ids with ATTRS_100 at other positions; 2130969087, for example, is at position 8
     * here and 2 there.
     */
    public static final int[] ATTRS_102 = {16842931, 16842964, 16842973, 16843039, 2130968714, 2130969056, 2130969057, 2130969075, 2130969087, 2130969243, 2130969300, 2130969302, 2130969304, 2130969305, 2130969306, 2130969307, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969323, 2130969325, 2130969327, 2130969328, 2130969503, 2130969692, 2130969700, 2130969772, 2130969773, 2130969774, 2130969775, 2130969949};
    public static final int[] ATTRS_103 = {2130968815, 2130969826};
    public static final int[] ATTRS_104 = {2130968648, 2130969061, 2130969062, 2130969063, 2130969416, 2130969492, 2130969500, 2130969564, 2130969573, 2130969585, 2130969668, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969950, 2130969951, 2130969952};
    public static final int[] ATTRS_105 = {16843126, 16843465, 2130969588};
    public static final int[] ATTRS_106 = {2130969757};
    public static final int[] ATTRS_107 = {16842972, 16843551, 2130969383, 2130969559, 2130969994};

    /**
     * Single id; the same value is position 1 of ATTRS_34.
     */
    public static final int[] ATTRS_108 = {2130969472};
    public static final int ATTRS_108_INDEX_0 = 0;

    public static final int[] ATTRS_109 = {2130969510, 2130969986};
    public static final int[] ATTRS_110 = {2130969590, 2130969597};

    /**
     * Twelve ids; only position 0 is named.
     */
    public static final int[] ATTRS_111 = {16842948, 16842987, 16842993, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969343, 2130969666, 2130969732, 2130969747};
    /**
     * Reads 16842948, the id that also opens ATTRS_39, ATTRS_40, ATTRS_67 and ATTRS_142.
     */
    public static final int ATTRS_111_INDEX_0 = 0;

    public static final int[] ATTRS_112 = {2130969292};

    /**
     * Single id, its one position named below.
     */
    public static final int[] ATTRS_113 = {2130968703};
    public static final int ATTRS_113_INDEX_0 = 0;

    public static final int[] ATTRS_114 = {16842804, 16843087, 16843088, 2130968667, 2130969034, 2130969036, 2130969087, 2130969220, 2130969251, 2130969568, 2130969769, 2130969770, 2130969924};
    /**
     * Twenty-nine ids, seven starting 168 and then twenty-two starting 2130, with no position
     * constants.
     */
    public static final int[] ATTRS_115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968637, 2130968638, 2130968650, 2130968657, 2130968667, 2130968820, 2130968924, 2130969035, 2130969228, 2130969243, 2130969251, 2130969272, 2130969340, 2130969648, 2130969649, 2130969677, 2130969678, 2130969679, 2130969776, 2130969785, 2130969982, 2130969995};

    /**
     * Ten ids from 2130968953 to 2130968963, without 2130968958, every position named below; the
     * missing id is position 8 of ATTRS_75.
     */
    public static final int[] ATTRS_116 = {2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963};
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_116_INDEX_7 = 7;
    public static final int ATTRS_116_INDEX_8 = 8;
    /**
     * Last element, 2130968963.
     */
    public static final int ATTRS_116_INDEX_9 = 9;

    /**
     * Eleven ids; its first seven, 2130968941 to 2130968947, include 2130968943 and 2130968946,
     * which ATTRS_27 lacks.
     */
    public static final int[] ATTRS_117 = {2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130969692, 2130969700, 2130969769, 2130969770};

    /**
     * Eight ids; constants below name only positions 2 to 6, leaving 0, 1 and 7 unnamed.
     */
    public static final int[] ATTRS_118 = {16843039, 16843040, 16843840, 2130968667, 2130968698, 2130968952, 2130969692, 2130969700};
    /**
     * Reads 16843840, the last id starting 168 in this array.
     */
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_5 = 5;
    /**
     * Reads 2130969692; position 7, which holds 2130969700, has no constant.
     */
    public static final int ATTRS_118_INDEX_6 = 6;

    public static final int[] ATTRS_119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969241, 2130969242, 2130969334, 2130969335, 2130969511, 2130969898, 2130969899, 2130969900, 2130969905, 2130969906, 2130969907, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969919, 2130969920, 2130969921, 2130969954, 2130969955, 2130969956, 2130969961, 2130969962, 2130969963};
    public static final int[] ATTRS_120 = {2130969729, 2130969730, 2130969731};

    /**
     * Ten ids, every position named below.
     */
    public static final int[] ATTRS_121 = {16843039, 2130968613, 2130968640, 2130968664, 2130968667, 2130968668, 2130969087, 2130969493, 2130969692, 2130969700};
    public static final int ATTRS_121_INDEX_0 = 0;
    public static final int ATTRS_121_INDEX_1 = 1;
    public static final int ATTRS_121_INDEX_2 = 2;
    public static final int ATTRS_121_INDEX_3 = 3;
    public static final int ATTRS_121_INDEX_4 = 4;
    public static final int ATTRS_121_INDEX_5 = 5;
    /**
     * Reads 2130969087, after 16843039 and the five ids starting 2130 at positions 1 to 5.
     */
    public static final int ATTRS_121_INDEX_6 = 6;
    public static final int ATTRS_121_INDEX_7 = 7;
    public static final int ATTRS_121_INDEX_8 = 8;
    /**
     * Last element, 2130969700.
     */
    public static final int ATTRS_121_INDEX_9 = 9;

    public static final int[] ATTRS_122 = {16842930, 16843126, 16843131, 16843362, 2130969624};
    public static final int[] ATTRS_123 = {16842960, 2130968932};
    /**
     * Identical contents to ATTRS_8, but a separate array object.
     */
    public static final int[] ATTRS_124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Single id 16843161, which is position 1 of ATTRS_9 and position 0 of ATTRS_10.
     */
    public static final int[] ATTRS_125 = {16843161};
    public static final int[] ATTRS_126 = {2130969037};
    public static final int[] ATTRS_127 = {16843044, 16843045, 16843074, 2130969714, 2130969740, 2130969789, 2130969790, 2130969794, 2130969908, 2130969909, 2130969910, 2130969953, 2130969965, 2130969966};
    /**
     * Single id 2130969983, also position 10 of ATTRS_80 and position 1 of ATTRS_83.
     */
    public static final int[] ATTRS_128 = {2130969983};
    public static final int[] ATTRS_129 = {16842754, 16842994, 16843087};
    /**
     * Twenty-seven ids from 2130969797 to 2130969825, without 2130969819 and 2130969822, with no
     * position constants.
     */
    public static final int[] ATTRS_130 = {2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969820, 2130969821, 2130969823, 2130969824, 2130969825};

    /**
     * Sixteen ids. Named positions are 0 to 10, 12 and 14, so 11 (16844165), 13 (2130969217) and
     * 15 (2130969885) have none.
     */
    public static final int[] ATTRS_131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969208, 2130969217, 2130969830, 2130969885};
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_131_INDEX_1 = 1;
    public static final int ATTRS_131_INDEX_2 = 2;
    public static final int ATTRS_131_INDEX_3 = 3;
    public static final int ATTRS_131_INDEX_4 = 4;
    public static final int ATTRS_131_INDEX_5 = 5;
    public static final int ATTRS_131_INDEX_6 = 6;
    public static final int ATTRS_131_INDEX_7 = 7;
    public static final int ATTRS_131_INDEX_8 = 8;
    public static final int ATTRS_131_INDEX_9 = 9;
    public static final int ATTRS_131_INDEX_10 = 10;
    /**
     * Reads 2130969208, the first id starting 2130 in this array.
     */
    public static final int ATTRS_131_INDEX_12 = 12;
    /**
     * Reads 2130969830, between the unnamed positions 13 and 15.
     */
    public static final int ATTRS_131_INDEX_14 = 14;

    public static final int[] ATTRS_132 = {2130969880};
    public static final int ATTRS_132_INDEX_0 = 0;

    /**
     * Seventy-four ids. Named positions run 0 to 61 and 64 to 73, leaving 62 and 63, which hold
     * 2130969692 and 2130969700, unnamed.
     */
    public static final int[] ATTRS_133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969015, 2130969016, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969116, 2130969117, 2130969120, 2130969245, 2130969246, 2130969247, 2130969248, 2130969254, 2130969255, 2130969256, 2130969257, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969617, 2130969618, 2130969619, 2130969637, 2130969638, 2130969639, 2130969692, 2130969700, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969782, 2130969783, 2130969784};
    public static final int ATTRS_133_INDEX_0 = 0;
    public static final int ATTRS_133_INDEX_1 = 1;
    public static final int ATTRS_133_INDEX_2 = 2;
    public static final int ATTRS_133_INDEX_3 = 3;
    public static final int ATTRS_133_INDEX_4 = 4;
    public static final int ATTRS_133_INDEX_5 = 5;
    public static final int ATTRS_133_INDEX_6 = 6;
    /**
     * First position with an id starting 2130, 2130968719; positions 7 to 17 hold the consecutive
     * run 2130968719 to 2130968729.
     */
    public static final int ATTRS_133_INDEX_7 = 7;
    public static final int ATTRS_133_INDEX_8 = 8;
    public static final int ATTRS_133_INDEX_9 = 9;
    public static final int ATTRS_133_INDEX_10 = 10;
    public static final int ATTRS_133_INDEX_11 = 11;
    public static final int ATTRS_133_INDEX_12 = 12;
    public static final int ATTRS_133_INDEX_13 = 13;
    public static final int ATTRS_133_INDEX_14 = 14;
    public static final int ATTRS_133_INDEX_15 = 15;
    public static final int ATTRS_133_INDEX_16 = 16;
    public static final int ATTRS_133_INDEX_17 = 17;
    public static final int ATTRS_133_INDEX_18 = 18;
    public static final int ATTRS_133_INDEX_19 = 19;
    public static final int ATTRS_133_INDEX_20 = 20;
    public static final int ATTRS_133_INDEX_21 = 21;
    public static final int ATTRS_133_INDEX_22 = 22;
    public static final int ATTRS_133_INDEX_23 = 23;
    public static final int ATTRS_133_INDEX_24 = 24;
    public static final int ATTRS_133_INDEX_25 = 25;
    public static final int ATTRS_133_INDEX_26 = 26;
    public static final int ATTRS_133_INDEX_27 = 27;
    public static final int ATTRS_133_INDEX_28 = 28;
    public static final int ATTRS_133_INDEX_29 = 29;
    public static final int ATTRS_133_INDEX_30 = 30;
    public static final int ATTRS_133_INDEX_31 = 31;
    public static final int ATTRS_133_INDEX_32 = 32;
    public static final int ATTRS_133_INDEX_33 = 33;
    public static final int ATTRS_133_INDEX_34 = 34;
    public static final int ATTRS_133_INDEX_35 = 35;
    public static final int ATTRS_133_INDEX_36 = 36;
    public static final int ATTRS_133_INDEX_37 = 37;
    public static final int ATTRS_133_INDEX_38 = 38;
    public static final int ATTRS_133_INDEX_39 = 39;
    public static final int ATTRS_133_INDEX_40 = 40;
    public static final int ATTRS_133_INDEX_41 = 41;
    public static final int ATTRS_133_INDEX_42 = 42;
    public static final int ATTRS_133_INDEX_43 = 43;
    public static final int ATTRS_133_INDEX_44 = 44;
    public static final int ATTRS_133_INDEX_45 = 45;
    public static final int ATTRS_133_INDEX_46 = 46;
    public static final int ATTRS_133_INDEX_47 = 47;
    public static final int ATTRS_133_INDEX_48 = 48;
    public static final int ATTRS_133_INDEX_49 = 49;
    public static final int ATTRS_133_INDEX_50 = 50;
    public static final int ATTRS_133_INDEX_51 = 51;
    public static final int ATTRS_133_INDEX_52 = 52;
    public static final int ATTRS_133_INDEX_53 = 53;
    public static final int ATTRS_133_INDEX_54 = 54;
    public static final int ATTRS_133_INDEX_55 = 55;
    public static final int ATTRS_133_INDEX_56 = 56;
    public static final int ATTRS_133_INDEX_57 = 57;
    public static final int ATTRS_133_INDEX_58 = 58;
    public static final int ATTRS_133_INDEX_59 = 59;
    public static final int ATTRS_133_INDEX_60 = 60;
    /**
     * Reads 2130969639; the next named position is 64.
     */
    public static final int ATTRS_133_INDEX_61 = 61;
    /**
     * Reads 2130969749, the start of the run 2130969749 to 2130969755 at positions 64 to 70.
     */
    public static final int ATTRS_133_INDEX_64 = 64;
    public static final int ATTRS_133_INDEX_65 = 65;
    public static final int ATTRS_133_INDEX_66 = 66;
    public static final int ATTRS_133_INDEX_67 = 67;
    public static final int ATTRS_133_INDEX_68 = 68;
    public static final int ATTRS_133_INDEX_69 = 69;
    public static final int ATTRS_133_INDEX_70 = 70;
    public static final int ATTRS_133_INDEX_71 = 71;
    public static final int ATTRS_133_INDEX_72 = 72;
    /**
     * Last element, 2130969784.
     */
    public static final int ATTRS_133_INDEX_73 = 73;

    /**
     * Three ids, every position named below; 16842804 at position 0 also opens ATTRS_17 and
     * ATTRS_18.
     */
    public static final int[] ATTRS_134 = {16842804, 2130969103, 2130969104};
    public static final int ATTRS_134_INDEX_0 = 0;
    public static final int ATTRS_134_INDEX_1 = 1;
    public static final int ATTRS_134_INDEX_2 = 2;

    /**
     * Thirty ids, no position constants; many overlap with ATTRS_1, such as 2130968935 to
     * 2130968940 at positions 5 to 10 here and 3 to 8 there.
     */
    public static final int[] ATTRS_135 = {16842927, 16843072, 2130968737, 2130968828, 2130968829, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130969435, 2130969437, 2130969494, 2130969503, 2130969566, 2130969567, 2130969624, 2130969777, 2130969779, 2130969780, 2130969925, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969936, 2130969937};
    public static final int[] ATTRS_136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968667, 2130969710};
    /**
     * Twelve ids: nine consecutive from 16843552 to 16843560, then 16843770, 16843840 and
     * 2130969967.
     */
    public static final int[] ATTRS_137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969967};
    public static final int[] ATTRS_138 = {16842960, 2130968656, 2130968928, 2130968929, 2130969081, 2130969342, 2130969556, 2130969607, 2130969748, 2130969968, 2130969970};
    public static final int[] ATTRS_139 = {2130968932, 2130969661, 2130969662, 2130969663, 2130969664};
    public static final int[] ATTRS_140 = {16842752, 16842970, 2130969592, 2130969595, 2130969896};
    public static final int[] ATTRS_141 = {16842964, 2130968667, 2130968668};
    /**
     * Single id 16842948, also position 0 of ATTRS_111.
     */
    public static final int[] ATTRS_142 = {16842948};
    /**
     * Three ids starting 168: 16842960, 16842994 and 16842995.
     */
    public static final int[] ATTRS_143 = {16842960, 16842994, 16842995};
}
