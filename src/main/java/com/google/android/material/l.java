/*
 * Holds constant tables only: int arrays of attribute ids, and int index constants that give
 * positions within those arrays. No methods run here; the arrays are built once, when the class is
 * first initialized, and every reader shares those same instances. A caller pairs one array with
 * one index constant to reach one attribute's slot. Many ids appear in several arrays at different
 * positions, so an index means something only together with the array it was chosen for.
 */
package com.google.android.material;

// Styleable attribute id arrays and the attribute indices into them.
public final class l {

    /**
     * a has 29 entries, so its valid indices run from 0 to 28, and its ids ascend from left to
     * right. Inserting an id partway along moves every later id up one slot, and an index chosen
     * for one of those later ids would then land one entry too early. The id 2130903413 sits at
     * index 12 here, at index 0 in w2 and at index 1 in x2, which shows that a position is tied to
     * its own array.
     */
    public static final int[] a = {2130903107, 2130903114, 2130903115, 2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903364, 2130903381, 2130903382, 2130903413, 2130903526, 2130903533, 2130903539, 2130903540, 2130903544, 2130903563, 2130903584, 2130903711, 2130903815, 2130903863, 2130903870, 2130903871, 2130903974, 2130903978, 2130904104, 2130904117};

    /**
     * b holds a single id, so only index 0 is in range here. A constant whose value is 0, such as
     * l, v or b0, reaches that entry, and any value of 1 or more falls past the end.
     */
    public static final int[] b = {16842931};

    /**
     * c's one id also sits at index 0 of A0, index 3 of g7, index 4 of z8 and index 11 of o2. Code
     * that reads it through c must use index 0, not the position the id has in the larger arrays.
     */
    public static final int[] c = {16843071};

    /**
     * d is empty, so every index is out of range for it, and anything built from it has no slots
     * at all. A loop over d runs zero times, and no index constant in this class can be used with
     * it.
     */
    public static final int[] d = {};

    /**
     * e agrees with a only at its first two positions: both hold 2130903107 at index 0 and
     * 2130903114 at index 1. At index 2 they differ, since e holds 2130903258 and a holds
     * 2130903115. The id 2130903526 shows the same drift: it is at index 3 in e but at index 13 in
     * a.
     */
    public static final int[] e = {2130903107, 2130903114, 2130903258, 2130903526, 2130903978, 2130904117};

    public static final int[] f = {2130903435, 2130903569};

    public static final int[] g = {16842994, 2130903169, 2130903170, 2130903699, 2130903700, 2130903811, 2130903925, 2130903929};

    /**
     * h and J6 list the same six ids in the same order, so an index chosen for one reads the same
     * id from the other. Each initializer still creates its own array object, so a write into one
     * is never seen through the other.
     */
    public static final int[] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * i ends with 16843161, which is the only entry of K6 and the first entry of j. That id is
     * therefore at index 1 here and at index 0 in those two arrays.
     */
    public static final int[] i = {16842960, 16843161};

    public static final int[] j = {16843161, 16843849, 16843850, 16843851};

    public static final int[] k = {16842964, 16843919, 16844096, 2130903413, 2130903436, 2130903689, 2130903690, 2130903962};

    public static final int[] t = {2130903956, 2130903957, 2130903959, 2130903960};

    public static final int[] u = {2130903685, 2130903686, 2130903687};

    public static final int[] y = {16843033, 2130903947, 2130904102, 2130904103};

    public static final int[] z = {16843074, 2130904098, 2130904099, 2130904100};

    /**
     * A, B, u8, W4 and z8 all begin with 16842804, so index 0 reads that id in any of them. Past
     * index 0 their contents part ways; index 1 of A is 16843117, while index 1 of B is
     * 2130903101.
     */
    public static final int[] A = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * B has 22 entries, so its indices run from 0 to 21. Its last four ids also close Q6, shifted
     * by four: 2130903498 is at index 16 here and at index 12 in Q6, and 2130904074 is at index 21
     * here and at index 15 there. 2130903692, at index 19 here, is the last entry of both S4 and
     * W4.
     */
    public static final int[] B = {16842804, 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903394, 2130903395, 2130903396, 2130903397, 2130903399, 2130903400, 2130903401, 2130903402, 2130903417, 2130903465, 2130903498, 2130903507, 2130903610, 2130903692, 2130904019, 2130904074};

    /**
     * C is among the longest arrays in this class, with well over a hundred entries. Its first two
     * ids are the low-valued ones, and every id after them is higher and runs in ascending order.
     * Indices near its end are far above the largest index value declared in this class, which is
     * 66.
     */
    public static final int[] C = {16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903098, 2130903144, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903172, 2130903173, 2130903206, 2130903216, 2130903271, 2130903272, 2130903273, 2130903275, 2130903276, 2130903277, 2130903278, 2130903295, 2130903297, 2130903308, 2130903336, 2130903378, 2130903379, 2130903380, 2130903384, 2130903389, 2130903406, 2130903407, 2130903410, 2130903411, 2130903412, 2130903539, 2130903557, 2130903695, 2130903696, 2130903697, 2130903698, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903840, 2130903841, 2130903842, 2130903862, 2130903864, 2130903878, 2130903880, 2130903881, 2130903882, 2130903905, 2130903906, 2130903907, 2130903908, 2130903939, 2130903940, 2130903985, 2130904042, 2130904044, 2130904045, 2130904046, 2130904048, 2130904049, 2130904050, 2130904051, 2130904062, 2130904063, 2130904120, 2130904121, 2130904124, 2130904125, 2130904167, 2130904181, 2130904182, 2130904183, 2130904184, 2130904185, 2130904186, 2130904187, 2130904188, 2130904189, 2130904190};

    /**
     * D has 12 entries, so any index of 12 or more, such as z7 at 18, is out of range for it.
     */
    public static final int[] D = {2130903108, 2130903118, 2130903119, 2130903121, 2130903122, 2130903123, 2130903541, 2130903542, 2130903761, 2130903821, 2130904165, 2130904166};

    public static final int[] Q = {16843065, 2130903531, 2130903564, 2130903772, 2130903918, 2130903920, 2130904133, 2130904136, 2130904138};

    public static final int[] Z = {2130903116, 2130903413, 2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903534, 2130903814, 2130903833, 2130903835, 2130903836};

    public static final int[] a0 = {16843072, 2130903578};

    /**
     * d0 has 22 entries. Its positions 13 through 19 hold the seven ids of h3 in the same order,
     * so every h3 index plus 13 gives the d0 index of the same id. For example, 2130903833 is at
     * index 3 in h3 and at index 16 here. Index 20 and 21 hold the two ids of P4.
     */
    public static final int[] d0 = {16843039, 16843040, 16843840, 2130903116, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903137, 2130903138, 2130903139, 2130903520, 2130903717, 2130903718, 2130903719, 2130903833, 2130903835, 2130903836, 2130903839, 2130903912, 2130903915};

    public static final int[] z0 = {2130903083};

    /**
     * A0 and m6 share five ids but not their positions, because m6 also holds 2130903329 and
     * 2130903332, which A0 lacks. 2130903330 is at index 10 in A0 but at index 3 in m6, so an
     * index taken from one cannot be reused on the other.
     */
    public static final int[] A0 = {16843071, 16843072, 2130903183, 2130903184, 2130903185, 2130903187, 2130903188, 2130903189, 2130903327, 2130903328, 2130903330, 2130903331, 2130903333};

    public static final int[] C0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903209, 2130903210, 2130903214, 2130903215, 2130903217, 2130903218, 2130903219, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903232, 2130903233, 2130903234, 2130903236, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903427, 2130903532, 2130903545, 2130903549, 2130903893, 2130903912, 2130903915, 2130903922, 2130904064, 2130904079};

    public static final int[] s1 = {2130903208, 2130903228, 2130903229, 2130903230, 2130903909, 2130903930, 2130903931};

    public static final int[] A1 = {2130903565, 2130903567, 2130903568};

    public static final int[] E1 = {2130903247, 2130903250};

    public static final int[] H1 = {2130903248, 2130903749, 2130903910};

    public static final int[] L1 = {2130903262, 2130903263, 2130903264, 2130903334, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903452, 2130903509, 2130903764, 2130903900, 2130903902, 2130903963, 2130904104, 2130904106, 2130904107, 2130904114, 2130904119};

    public static final int[] j2 = {2130903623, 2130903624};

    public static final int[] m2 = {16843173, 16843551, 16844359, 2130903084, 2130903606};

    public static final int[] n2 = {16843015, 2130903167, 2130903174, 2130903175};

    /**
     * o2 and r2 agree up to index 12. r2 then inserts 16843189 and 16843190, which pushes each id
     * after them two slots further along, as far as those insertions reach. 2130903088 is at index
     * 27 here and at index 29 in r2, so an index chosen for o2 does not read the same id from r2.
     */
    public static final int[] o2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903126, 2130903127, 2130903128, 2130903202, 2130903316, 2130903317, 2130903393, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903522, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903683, 2130903688, 2130903805, 2130903806, 2130903848, 2130903855, 2130903860, 2130903872, 2130903873, 2130903874, 2130904141, 2130904143, 2130904145, 2130904172};

    public static final int[] p2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903126, 2130903127, 2130903128, 2130903202, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903313, 2130903316, 2130903317, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903522, 2130903617, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903683, 2130903684, 2130903688};

    public static final int[] q2 = {2130903319, 2130903859};

    /**
     * r2 lacks some ids that o2 holds, such as 2130903643 and 2130903666, and it also adds others.
     * So the offset between the two arrays is not a constant two. Each id's position has to be
     * read from r2 itself.
     */
    public static final int[] r2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903126, 2130903127, 2130903128, 2130903202, 2130903312, 2130903316, 2130903317, 2130903377, 2130903393, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903522, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903667, 2130903668, 2130903669, 2130903670, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903683, 2130903688, 2130903805, 2130903806, 2130903848, 2130903855, 2130903860, 2130903874, 2130904143, 2130904145};

    public static final int[] s2 = {2130903605, 2130903961};

    public static final int[] t2 = {16842931, 2130903620, 2130903621, 2130903622, 2130903671, 2130903681, 2130903682};

    public static final int[] u2 = {2130903096, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903365, 2130903366, 2130903367, 2130903770};

    public static final int[] v2 = {2130903094, 2130903095, 2130903124, 2130903270, 2130903398, 2130903519, 2130903938, 2130904086};

    public static final int[] w2 = {2130903413};

    public static final int[] x2 = {2130903261, 2130903413, 2130903446, 2130903532, 2130903922, 2130903926};

    public static final int[] y2 = {2130903129, 2130903130};

    public static final int[] B2 = {16842766, 2130903116, 2130903117, 2130903143, 2130903413, 2130903427, 2130903458, 2130903459, 2130903532, 2130903543, 2130903763, 2130903869, 2130903893, 2130903912, 2130903915, 2130903922, 2130904160};

    /**
     * R2 is y2 cut down to its first id. Index 0 names 2130903129 in both, and index 1 exists only
     * in y2.
     */
    public static final int[] R2 = {2130903129};

    public static final int[] T2 = {2130903595, 2130903693};

    public static final int[] W2 = {2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505};

    public static final int[] X2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903497, 2130903506, 2130903507, 2130903508, 2130904150};

    public static final int[] Y2 = {16843017, 16843264, 2130903510};

    /**
     * c3 has three entries and d3 has two. d3 leaves out c3's middle id, 16842960, so 16842961 is
     * at index 2 here and at index 1 in d3. Index 0 reads 16842755 from both.
     */
    public static final int[] c3 = {16842755, 16842960, 16842961};

    public static final int[] d3 = {16842755, 16842961};

    public static final int[] e3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] f3 = {16843173, 16844052};

    public static final int[] g3 = {2130903086, 2130903140, 2130903161, 2130903335, 2130903355, 2130903558, 2130903559, 2130903560, 2130903561, 2130903831, 2130903895, 2130903896, 2130903897, 2130904174};

    public static final int[] h3 = {2130903717, 2130903718, 2130903719, 2130903833, 2130903835, 2130903836, 2130903839};

    public static final int[] i3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903357, 2130903516, 2130903805, 2130903807, 2130904141, 2130904143, 2130904145};

    /**
     * j3 and l3 both have 21 entries, and they match through index 15. From index 16 on they
     * differ by one id: j3 holds 2130904176 through 2130904180, while l3 holds 2130904175 through
     * 2130904179. Index 16 therefore reads 2130904176 here and 2130904175 from l3, and the same
     * index value reads different attributes.
     */
    public static final int[] j3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903357, 2130903516, 2130903805, 2130903807, 2130904143, 2130904145, 2130904176, 2130904177, 2130904178, 2130904179, 2130904180};

    public static final int[] k3 = {2130903357, 2130903393, 2130903516, 2130903603, 2130903807, 2130903848, 2130903850, 2130903851, 2130903852, 2130903853, 2130903932, 2130904143};

    public static final int[] l3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903357, 2130903516, 2130903805, 2130903807, 2130904143, 2130904145, 2130904175, 2130904176, 2130904177, 2130904178, 2130904179};

    public static final int[] m3 = {2130903516, 2130903807, 2130903808, 2130903809, 2130903823, 2130903825, 2130903826, 2130904147, 2130904148, 2130904149, 2130904169, 2130904170, 2130904171};

    public static final int[] n3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903126, 2130903127, 2130903128, 2130903202, 2130903316, 2130903317, 2130903522, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903683, 2130903688, 2130903762, 2130903766, 2130903771, 2130903775};

    public static final int[] o3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903382, 2130903387, 2130903767, 2130903921};

    public static final int[] p3 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] q3 = {2130903562, 2130903566};

    public static final int[] t3 = {16843436, 16843437};

    public static final int[] u3 = {2130903109, 2130903110, 2130903111, 2130903112};

    public static final int[] z3 = {2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726};

    public static final int[] A3 = {16843296, 2130903927, 2130903928};

    public static final int[] E3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903116, 2130903117, 2130903343, 2130903413, 2130903544, 2130903546, 2130903547, 2130903548, 2130903550, 2130903551, 2130903893, 2130903912, 2130903915, 2130903964, 2130903965};

    public static final int[] Y3 = {2130903207, 2130903909, 2130903931};

    public static final int[] c4 = {16843277, 2130903368, 2130903369, 2130903370, 2130903371, 2130903820, 2130903879, 2130904191, 2130904192, 2130904193};

    public static final int[] l4 = {16843191, 16843192, 16843193, 16843194, 2130903576, 2130903588, 2130903589, 2130903596, 2130903597, 2130903601};

    public static final int[] w4 = {16843237, 2130903186, 2130903209, 2130903211, 2130903212, 2130903213, 2130903214, 2130903893, 2130903912, 2130903915, 2130903958, 2130903964, 2130903965};

    /**
     * H4, M4 and N6 all hold 2130904161, at index 2, 1 and 0 respectively. H4 and M4 both start
     * with 2130903174, which is also at index 2 of n2.
     */
    public static final int[] H4 = {2130903174, 2130903201, 2130904161};

    public static final int[] L4 = {2130903383, 2130903385, 2130903386, 2130903388, 2130903611};

    public static final int[] M4 = {2130903174, 2130904161};

    /**
     * P4's two ids, 2130903912 and 2130903915, also appear side by side in many larger arrays,
     * such as d0 at indices 20 and 21 and B2 at indices 13 and 14. Their order stays the same in
     * each array, but their positions do not.
     */
    public static final int[] P4 = {2130903912, 2130903915};

    /**
     * S4 and W4 differ only at index 0. At indices 1 and 2 both hold 16844159 and 2130903692, so
     * an index of 1 or 2 reads the same id from either.
     */
    public static final int[] S4 = {16843958, 16844159, 2130903692};

    public static final int[] W4 = {16842804, 16844159, 2130903692};

    public static final int[] a5 = {2130903249, 2130903604};

    public static final int[] b5 = {2130903712, 2130903714, 2130903814, 2130903975, 2130904105};

    public static final int[] h5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] i5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903085, 2130903320, 2130903550, 2130903551, 2130903822, 2130903919, 2130904127};

    public static final int[] j5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903868, 2130903968};

    public static final int[] k5 = {2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781};

    public static final int[] l5 = {2130903088, 2130903089, 2130903393, 2130903804, 2130903806, 2130903848, 2130903872, 2130903873, 2130903874, 2130904143};

    public static final int[] m5 = {2130903824, 2130903827};

    public static final int[] n5 = {2130903092, 2130903356, 2130903617, 2130903782, 2130903805, 2130903923};

    public static final int[] o5 = {2130903372, 2130903618};

    public static final int[] p5 = {2130904016, 2130904017, 2130904018};

    public static final int[] q5 = {16843093, 16843097, 16843173, 2130903716, 2130903912};

    public static final int[] w5 = {2130903116, 2130903413, 2130903574, 2130903575, 2130903580, 2130903581, 2130903585, 2130903586, 2130903587, 2130903599, 2130903600, 2130903601, 2130903609, 2130903768};

    public static final int[] L5 = {2130903525, 2130903583, 2130903769, 2130903833, 2130903839};

    public static final int[] M5 = {16842931, 16842964, 16842973, 16843039, 2130903146, 2130903385, 2130903386, 2130903404, 2130903413, 2130903525, 2130903575, 2130903577, 2130903579, 2130903580, 2130903581, 2130903582, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903598, 2130903601, 2130903602, 2130903768, 2130903912, 2130903915, 2130903969, 2130903970, 2130903971, 2130903972, 2130904128};

    public static final int[] N5 = {2130903246, 2130904015};

    public static final int[] O5 = {2130903097, 2130903390, 2130903391, 2130903392, 2130903691, 2130903758, 2130903765, 2130903810, 2130903818, 2130903829, 2130903894, 2130903942, 2130903943, 2130903944, 2130903945, 2130903946, 2130904129, 2130904130, 2130904131};

    public static final int[] P5 = {16843126, 16843465, 2130903830};

    public static final int[] Q5 = {2130903955};

    public static final int[] R5 = {16842972, 16843551, 2130903659, 2130903805, 2130904172};

    public static final int[] S5 = {2130903749};

    public static final int[] U5 = {2130903773, 2130904164};

    public static final int[] V5 = {2130903832, 2130903838};

    public static final int[] W5 = {16842948, 16842987, 16842993, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903619, 2130903892, 2130903937, 2130903948};

    public static final int[] X5 = {2130903570};

    public static final int[] Y5 = {2130903136};

    public static final int[] a6 = {16842970, 16843039, 16843296, 16843364, 2130903251, 2130903311, 2130903373, 2130903521, 2130903552, 2130903616, 2130903875, 2130903876, 2130903903, 2130903904, 2130903973, 2130903982, 2130904173};

    public static final int[] b6 = {2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348};

    public static final int[] m6 = {2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903912, 2130903915, 2130903964, 2130903965};

    public static final int[] w6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903523, 2130903524, 2130903607, 2130903608, 2130904087, 2130904088, 2130904089, 2130904090, 2130904091, 2130904095, 2130904096, 2130904097, 2130904101, 2130904133, 2130904134, 2130904135, 2130904137};

    public static final int[] x6 = {2130903934, 2130903935, 2130903936};

    public static final int[] y6 = {16843039, 2130903076, 2130903090, 2130903113, 2130903116, 2130903117, 2130903413, 2130903759};

    public static final int[] H6 = {16842930, 16843126, 16843131, 16843362, 2130903863};

    public static final int[] I6 = {16842960, 2130903318};

    public static final int[] J6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * K6's single id is also i's entry at index 1 and j's entry at index 0.
     */
    public static final int[] K6 = {16843161};

    public static final int[] L6 = {2130903374};

    public static final int[] M6 = {16843044, 16843045, 16843074, 2130903924, 2130903941, 2130903983, 2130903984, 2130903986, 2130904092, 2130904093, 2130904094, 2130904132, 2130904139, 2130904140};

    public static final int[] N6 = {2130904161};

    public static final int[] O6 = {16842754, 16842994, 16843087};

    /**
     * P6 has 26 entries in ascending order, so its indices run from 0 to 25. It skips 2130904009
     * and 2130904011, so its positions stop following the id values once past 2130904008, at index
     * 21.
     */
    public static final int[] P6 = {2130903987, 2130903988, 2130903989, 2130903990, 2130903991, 2130903992, 2130903993, 2130903994, 2130903995, 2130903996, 2130903997, 2130903998, 2130903999, 2130904000, 2130904001, 2130904002, 2130904003, 2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904010, 2130904012, 2130904013, 2130904014};

    /**
     * Q6 has 16 entries. It ends with four high ids that are also B's last four, as noted at B.
     * Its first twelve are low-valued ids, so none of its indices from 0 to 11 reads an id that B
     * holds past index 0.
     */
    public static final int[] Q6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903498, 2130903507, 2130904019, 2130904074};

    public static final int[] e7 = {2130904069};

    /**
     * g7 has 67 entries, so its last valid index is 66. That matches the largest value among this
     * class's index constants, which is 66, held by both s8 and t8.
     */
    public static final int[] g7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903437, 2130903527, 2130903528, 2130903529, 2130903530, 2130903535, 2130903536, 2130903537, 2130903538, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903856, 2130903857, 2130903858, 2130903865, 2130903866, 2130903867, 2130903912, 2130903915, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903979, 2130903980, 2130903981};

    /**
     * u8 is an array, even though the neighboring names A7 through t8, and v8 through x8 below,
     * are int constants. Each member's kind has to be read from its own declaration, not guessed
     * from its neighbors.
     */
    public static final int[] u8 = {16842804, 2130903425, 2130903426};

    public static final int[] y8 = {16842927, 16843072, 2130903168, 2130903259, 2130903260, 2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903711, 2130903713, 2130903760, 2130903768, 2130903812, 2130903813, 2130903863, 2130903974, 2130903976, 2130903977, 2130904104, 2130904108, 2130904109, 2130904110, 2130904111, 2130904112, 2130904113, 2130904115, 2130904116};

    public static final int[] z8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903116};

    public static final int[] A8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904141};

    public static final int[] B8 = {16842960, 2130903106, 2130903314, 2130903315, 2130903408, 2130903618, 2130903802, 2130903848, 2130903949, 2130904142, 2130904144};

    public static final int[] C8 = {2130903318, 2130903888, 2130903889, 2130903890, 2130903891};

    public static final int[] D8 = {16842752, 16842970, 2130903834, 2130903837, 2130904084};

    public static final int[] E8 = {16842964, 2130903116, 2130903117};

    /**
     * F8's only id, 16842948, is also the entry at index 0 of o2, p2, r2, n3 and W5, and at index
     * 1 of o3.
     */
    public static final int[] F8 = {16842948};

    /**
     * G8 ends with two ids that follow each other, 16842994 and 16842995. The first of them also
     * sits at index 0 of g and at index 1 of O6.
     */
    public static final int[] G8 = {16842960, 16842994, 16842995};

    /**
     * From here on every member is an int index constant that holds a position counted from 0,
     * with values from 0 to 66. Because each one is a compile-time constant, Java copies its value
     * into any class that reads it. Changing one here leaves already-compiled readers on the old
     * value until they are rebuilt.
     */
    public static final int A2 = 1;
    /**
     * A4 and A5 are both 3, and many other names here also share a value. Equal values do not make
     * the names interchangeable, because a value only picks a slot in whichever array it is
     * applied to; index 3 reads 2130903321 from a but 16843158 from h.
     */
    public static final int A4 = 3;
    public static final int A5 = 3;
    public static final int A6 = 1;
    public static final int A7 = 19;
    public static final int B0 = 3;
    public static final int B1 = 0;
    public static final int B3 = 0;
    public static final int B4 = 4;
    public static final int B5 = 4;
    public static final int B6 = 2;
    public static final int B7 = 20;
    public static final int C1 = 1;
    public static final int C2 = 0;
    public static final int C3 = 1;
    public static final int C4 = 5;
    public static final int C5 = 5;
    public static final int C6 = 3;
    public static final int C7 = 21;
    public static final int D0 = 0;
    public static final int D1 = 2;
    public static final int D2 = 1;
    public static final int D3 = 2;
    public static final int D4 = 6;
    public static final int D5 = 6;
    public static final int D6 = 4;
    public static final int D7 = 22;
    public static final int E = 0;
    public static final int E0 = 1;
    public static final int E2 = 2;
    public static final int E4 = 7;
    public static final int E5 = 7;
    public static final int E6 = 5;
    public static final int E7 = 23;
    public static final int F = 1;
    public static final int F0 = 2;
    public static final int F1 = 0;
    public static final int F2 = 3;
    public static final int F3 = 0;
    public static final int F4 = 11;
    public static final int F5 = 8;
    public static final int F6 = 6;
    public static final int F7 = 24;
    public static final int G = 2;
    public static final int G0 = 3;
    public static final int G1 = 1;
    public static final int G2 = 4;
    public static final int G3 = 1;
    public static final int G4 = 12;
    public static final int G5 = 9;
    public static final int G6 = 7;
    public static final int G7 = 25;
    public static final int H = 3;
    public static final int H0 = 4;
    public static final int H2 = 5;
    public static final int H3 = 2;
    public static final int H5 = 10;
    public static final int H7 = 26;
    public static final int I = 4;
    public static final int I0 = 5;
    public static final int I1 = 0;
    public static final int I2 = 6;
    public static final int I3 = 3;
    public static final int I4 = 0;
    public static final int I5 = 11;
    public static final int I7 = 27;
    public static final int J = 5;
    public static final int J0 = 6;
    public static final int J1 = 1;
    public static final int J2 = 7;
    public static final int J3 = 4;
    public static final int J4 = 1;
    public static final int J5 = 12;
    public static final int J7 = 28;
    public static final int K = 6;
    public static final int K0 = 7;
    public static final int K1 = 2;
    public static final int K2 = 8;
    public static final int K3 = 5;
    public static final int K4 = 2;
    public static final int K5 = 13;
    public static final int K7 = 29;
    public static final int L = 7;
    public static final int L0 = 8;
    public static final int L2 = 9;
    public static final int L3 = 6;
    public static final int L7 = 30;
    public static final int M = 8;
    public static final int M0 = 9;
    public static final int M1 = 0;
    public static final int M2 = 10;
    public static final int M3 = 7;
    public static final int M7 = 31;
    public static final int N = 9;
    public static final int N0 = 10;
    public static final int N1 = 1;
    public static final int N2 = 11;
    public static final int N3 = 8;
    public static final int N4 = 0;
    public static final int N7 = 32;
    public static final int O = 10;
    public static final int O0 = 11;
    public static final int O1 = 2;
    public static final int O2 = 12;
    public static final int O3 = 9;
    public static final int O4 = 1;
    public static final int O7 = 33;
    public static final int P = 11;
    public static final int P0 = 12;
    public static final int P1 = 3;
    public static final int P2 = 15;
    public static final int P3 = 10;
    public static final int P7 = 34;
    public static final int Q0 = 13;
    public static final int Q1 = 4;
    public static final int Q2 = 16;
    public static final int Q3 = 11;
    public static final int Q4 = 0;
    public static final int Q7 = 35;
    public static final int R = 1;
    public static final int R0 = 14;
    public static final int R1 = 5;
    public static final int R3 = 12;
    public static final int R4 = 1;
    public static final int R6 = 0;
    public static final int R7 = 36;
    public static final int S = 2;
    public static final int S0 = 15;
    public static final int S1 = 6;
    public static final int S2 = 0;
    public static final int S3 = 13;
    public static final int S6 = 1;
    public static final int S7 = 37;
    public static final int T = 3;
    public static final int T0 = 16;
    public static final int T1 = 7;
    public static final int T3 = 14;
    public static final int T4 = 0;
    public static final int T5 = 0;
    public static final int T6 = 2;
    public static final int T7 = 38;
    public static final int U = 4;
    public static final int U0 = 17;
    public static final int U1 = 8;
    public static final int U2 = 0;
    public static final int U3 = 15;
    public static final int U4 = 1;
    public static final int U6 = 3;
    public static final int U7 = 39;
    public static final int V = 5;
    public static final int V0 = 18;
    public static final int V1 = 9;
    public static final int V2 = 1;
    public static final int V3 = 16;
    public static final int V4 = 2;
    public static final int V6 = 4;
    public static final int V7 = 40;
    public static final int W = 6;
    public static final int W0 = 19;
    public static final int W1 = 10;
    public static final int W3 = 19;
    public static final int W6 = 5;
    public static final int W7 = 41;
    public static final int X = 7;
    public static final int X0 = 20;
    public static final int X1 = 11;
    public static final int X3 = 20;
    public static final int X4 = 0;
    public static final int X6 = 6;
    public static final int X7 = 42;
    public static final int Y = 8;
    public static final int Y0 = 21;
    public static final int Y1 = 12;
    public static final int Y4 = 1;
    public static final int Y6 = 7;
    public static final int Y7 = 43;
    public static final int Z0 = 22;
    public static final int Z1 = 13;
    public static final int Z2 = 0;
    public static final int Z3 = 0;
    public static final int Z4 = 2;
    public static final int Z5 = 0;
    public static final int Z6 = 8;
    public static final int Z7 = 44;
    public static final int a1 = 23;
    public static final int a2 = 14;
    public static final int a3 = 1;
    public static final int a4 = 1;
    public static final int a7 = 9;
    public static final int a8 = 45;
    public static final int b0 = 0;
    public static final int b1 = 24;
    public static final int b2 = 15;
    public static final int b3 = 2;
    public static final int b4 = 2;
    public static final int b7 = 10;
    public static final int b8 = 46;
    public static final int c0 = 1;
    public static final int c1 = 25;
    public static final int c2 = 16;
    public static final int c5 = 0;
    public static final int c6 = 0;
    public static final int c7 = 12;
    public static final int c8 = 47;
    public static final int d1 = 26;
    public static final int d2 = 17;
    public static final int d4 = 1;
    public static final int d5 = 1;
    public static final int d6 = 1;
    public static final int d7 = 14;
    public static final int d8 = 48;
    public static final int e0 = 0;
    public static final int e1 = 27;
    public static final int e2 = 18;
    public static final int e4 = 2;
    public static final int e5 = 2;
    public static final int e6 = 2;
    public static final int e8 = 49;
    public static final int f0 = 1;
    public static final int f1 = 28;
    public static final int f2 = 19;
    public static final int f4 = 3;
    public static final int f5 = 3;
    public static final int f6 = 3;
    public static final int f7 = 0;
    public static final int f8 = 50;
    public static final int g0 = 2;
    public static final int g1 = 29;
    public static final int g2 = 20;
    public static final int g4 = 4;
    public static final int g5 = 4;
    public static final int g6 = 4;
    public static final int g8 = 51;
    public static final int h0 = 3;
    public static final int h1 = 30;
    public static final int h2 = 21;
    public static final int h4 = 6;
    public static final int h6 = 5;
    public static final int h7 = 0;
    public static final int h8 = 52;
    public static final int i0 = 4;
    public static final int i1 = 31;
    public static final int i2 = 22;
    public static final int i4 = 7;
    public static final int i6 = 6;
    public static final int i7 = 1;
    public static final int i8 = 53;
    public static final int j0 = 5;
    public static final int j1 = 32;
    public static final int j4 = 8;
    public static final int j6 = 7;
    public static final int j7 = 2;
    public static final int j8 = 54;
    public static final int k0 = 6;
    public static final int k1 = 33;
    public static final int k2 = 0;
    public static final int k4 = 9;
    public static final int k6 = 8;
    public static final int k7 = 3;
    public static final int k8 = 55;
    /**
     * This field has the same simple name as the class. Java keeps fields and types in separate
     * namespaces, so l.l is legal and reads 0.
     */
    public static final int l = 0;
    public static final int l0 = 7;
    public static final int l1 = 34;
    public static final int l2 = 1;
    public static final int l6 = 9;
    public static final int l7 = 4;
    public static final int l8 = 56;
    public static final int m = 1;
    public static final int m0 = 8;
    public static final int m1 = 35;
    public static final int m4 = 0;
    public static final int m7 = 5;
    /**
     * l8 is 56 and m8 is 59, and no index constant in this class holds 57 or 58. Positions 57 and
     * 58 of the longer arrays therefore have no named index here.
     */
    public static final int m8 = 59;
    public static final int n = 2;
    public static final int n0 = 9;
    public static final int n1 = 36;
    public static final int n4 = 1;
    public static final int n6 = 0;
    public static final int n7 = 6;
    public static final int n8 = 60;
    public static final int o = 3;
    public static final int o0 = 10;
    public static final int o1 = 37;
    public static final int o4 = 2;
    public static final int o6 = 1;
    public static final int o7 = 7;
    public static final int o8 = 61;
    public static final int p = 4;
    public static final int p0 = 11;
    public static final int p1 = 39;
    public static final int p4 = 3;
    public static final int p6 = 2;
    public static final int p7 = 8;
    public static final int p8 = 62;
    public static final int q = 5;
    public static final int q0 = 12;
    public static final int q1 = 40;
    public static final int q4 = 4;
    public static final int q6 = 3;
    public static final int q7 = 9;
    public static final int q8 = 63;
    public static final int r = 6;
    public static final int r0 = 13;
    public static final int r1 = 41;
    public static final int r3 = 0;
    public static final int r4 = 5;
    public static final int r5 = 0;
    public static final int r6 = 4;
    public static final int r7 = 10;
    public static final int r8 = 64;
    public static final int s = 7;
    public static final int s0 = 14;
    public static final int s3 = 1;
    public static final int s4 = 6;
    public static final int s5 = 1;
    public static final int s6 = 5;
    public static final int s7 = 11;
    public static final int s8 = 65;
    public static final int t0 = 15;
    public static final int t1 = 0;
    public static final int t4 = 7;
    public static final int t5 = 2;
    public static final int t6 = 6;
    public static final int t7 = 12;
    public static final int t8 = 66;
    public static final int u0 = 16;
    public static final int u1 = 1;
    public static final int u4 = 8;
    public static final int u5 = 3;
    public static final int u6 = 9;
    public static final int u7 = 13;
    public static final int v = 0;
    public static final int v0 = 17;
    public static final int v1 = 2;
    public static final int v3 = 0;
    public static final int v4 = 9;
    public static final int v5 = 4;
    public static final int v6 = 10;
    public static final int v7 = 14;
    /**
     * v8, w8 and x8 give the indices 0, 1 and 2. Any array of three or more entries, such as G8,
     * accepts all three.
     */
    public static final int v8 = 0;
    public static final int w = 1;
    public static final int w0 = 18;
    public static final int w1 = 3;
    public static final int w3 = 1;
    public static final int w7 = 15;
    public static final int w8 = 1;
    public static final int x = 2;
    public static final int x0 = 19;
    public static final int x1 = 4;
    public static final int x3 = 2;
    public static final int x4 = 0;
    public static final int x5 = 0;
    public static final int x7 = 16;
    public static final int x8 = 2;
    public static final int y0 = 20;
    public static final int y1 = 5;
    public static final int y3 = 3;
    public static final int y4 = 1;
    public static final int y5 = 1;
    public static final int y7 = 17;
    public static final int z1 = 6;
    public static final int z2 = 0;
    public static final int z4 = 2;
    public static final int z5 = 2;
    public static final int z6 = 0;
    /**
     * z7 is 18, which is in range only for arrays of at least 19 entries. That holds for a with
     * 29, d0 with 22 and g7 with 67, but not for D with 12 or B2 with 17, where reading index 18
     * would fail.
     */
    public static final int z7 = 18;
}
