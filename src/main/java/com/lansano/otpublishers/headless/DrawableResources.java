/*
 * Holds a fixed table of int constants whose decimal values match the hexadecimal digits in their
 * names, so code can refer to a raw identifier by name instead of repeating the literal. The class
 * has no methods and no mutable state, and its fields depend on nothing else, so no call order
 * applies. Each field is a compile-time constant, which javac copies into any class that reads it.
 * Changing a value here therefore only reaches callers once they are recompiled too. The fields
 * are grouped in blocks of eight or seven, and the declaration order carries no meaning.
 */
package com.lansano.otpublishers.headless;

/**
 * Raw resource identifiers, named after their hexadecimal values.
 */
public final class DrawableResources {

    /**
     * To get a value, take the name's suffix as a hexadecimal number. Every name in this class
     * begins with 7f08, and 0x7f080000 is 127 * 16777216 + 8 * 65536 = 2131230720, so only the
     * last three hex digits change from field to field. For example, 0x77 is 119, and 2131230720 +
     * 119 = 2131230839.
     */
    public static final int drawable7f080077 = 2131230839;
    public static final int drawable7f0800ec = 2131230956;
    public static final int drawable7f0801c7 = 2131231175;
    public static final int drawable7f0802d3 = 2131231443;
    public static final int drawable7f080317 = 2131231511;
    /**
     * Larger offsets follow the same rule. Here 0x3d5 is 981, so the value is 2131230720 + 981 =
     * 2131231701. If a new constant is added, its name and value must be derived from each other
     * this way, or the naming scheme stops matching the numbers.
     */
    public static final int drawable7f0803d5 = 2131231701;
    public static final int drawable7f0804a9 = 2131231913;
    /**
     * This is the last field of the first block, and the values inside it rise from left suffix
     * 077 to 4f3. Here 0x4f3 is 1267, giving 2131230720 + 1267 = 2131231987.
     */
    public static final int drawable7f0804f3 = 2131231987;

    /**
     * A new block starts here, and its values do not continue upward from the block above.
     * 2131230841 (suffix 079) is smaller than the 2131231987 just before it, so anything searching
     * these values cannot assume the fields are sorted in source order. As a check on this line,
     * 0x79 is 121, and 2131230720 + 121 = 2131230841.
     */
    public static final int drawable7f080079 = 2131230841;
    public static final int drawable7f080105 = 2131230981;
    public static final int drawable7f0801cf = 2131231183;
    public static final int drawable7f0802d4 = 2131231444;
    public static final int drawable7f08031b = 2131231515;
    public static final int drawable7f0803f5 = 2131231733;
    public static final int drawable7f0804aa = 2131231914;
    public static final int drawable7f0804f5 = 2131231989;

    /**
     * The offset 0x7b is 123, so the value is 2131230843. Later in this block, 0x3f7 is 1015 and
     * gives 2131231735. Since no two fields can share a name, and each value is read from its
     * name, no two of these fields hold the same number.
     */
    public static final int drawable7f08007b = 2131230843;
    public static final int drawable7f080106 = 2131230982;
    public static final int drawable7f0801d0 = 2131231184;
    public static final int drawable7f0802d5 = 2131231445;
    public static final int drawable7f08031c = 2131231516;
    public static final int drawable7f0803f7 = 2131231735;
    public static final int drawable7f0804ab = 2131231915;
    public static final int drawable7f0804f6 = 2131231990;

    /**
     * The value 2131231520 on suffix 320 follows from 0x320 = 3 * 256 + 2 * 16 = 800, plus the
     * base 2131230720.
     */
    public static final int drawable7f08007c = 2131230844;
    public static final int drawable7f080107 = 2131230983;
    public static final int drawable7f0801d1 = 2131231185;
    public static final int drawable7f0802d6 = 2131231446;
    public static final int drawable7f080320 = 2131231520;
    public static final int drawable7f0803f9 = 2131231737;
    public static final int drawable7f0804ac = 2131231916;
    public static final int drawable7f0804f9 = 2131231993;

    /**
     * A round offset makes the rule easy to check. 0x400 is 1024, so the field with suffix 400 in
     * this block holds 2131230720 + 1024 = 2131231744.
     */
    public static final int drawable7f08007d = 2131230845;
    public static final int drawable7f080108 = 2131230984;
    public static final int drawable7f0801d2 = 2131231186;
    public static final int drawable7f0802d7 = 2131231447;
    public static final int drawable7f080321 = 2131231521;
    public static final int drawable7f080400 = 2131231744;
    public static final int drawable7f0804ad = 2131231917;
    public static final int drawable7f0804fa = 2131231994;

    /**
     * Suffix 2d9 is 2 * 256 + 13 * 16 + 9 = 729, which gives 2131231449. Some suffixes skip
     * digits, such as 2d7 followed by 2d9, so the set of values has gaps and cannot be walked as a
     * contiguous range.
     */
    public static final int drawable7f08007e = 2131230846;
    public static final int drawable7f080109 = 2131230985;
    public static final int drawable7f0801d3 = 2131231187;
    public static final int drawable7f0802d9 = 2131231449;
    public static final int drawable7f080322 = 2131231522;
    public static final int drawable7f080402 = 2131231746;
    public static final int drawable7f0804ae = 2131231918;
    public static final int drawable7f0804fb = 2131231995;

    /**
     * Suffix 421 is 4 * 256 + 2 * 16 + 1 = 1057, and adding the base gives 2131231777. Each value
     * stays below Integer.MAX_VALUE, 2147483647, because the top byte is 0x7f, so every constant
     * here is a positive int.
     */
    public static final int drawable7f08007f = 2131230847;
    public static final int drawable7f08010a = 2131230986;
    public static final int drawable7f0801d4 = 2131231188;
    public static final int drawable7f0802db = 2131231451;
    public static final int drawable7f080323 = 2131231523;
    public static final int drawable7f080421 = 2131231777;
    public static final int drawable7f0804af = 2131231919;
    public static final int drawable7f0804fc = 2131231996;

    /**
     * Suffix 439 works out to 1081, for a value of 2131231801. Because these are constant
     * variables, they are allowed as case labels in a switch on an int.
     */
    public static final int drawable7f080080 = 2131230848;
    public static final int drawable7f08010b = 2131230987;
    public static final int drawable7f0801d5 = 2131231189;
    public static final int drawable7f0802dc = 2131231452;
    public static final int drawable7f08032d = 2131231533;
    public static final int drawable7f080439 = 2131231801;
    public static final int drawable7f0804b0 = 2131231920;
    public static final int drawable7f0804fd = 2131231997;

    /**
     * Suffix 090 is 144, giving 2131230864. In the first column of blocks, the suffixes jump from
     * 080 to 090 between this block and the one above, which is another gap in the set.
     */
    public static final int drawable7f080090 = 2131230864;
    public static final int drawable7f08011b = 2131231003;
    public static final int drawable7f0801d6 = 2131231190;
    public static final int drawable7f0802dd = 2131231453;
    public static final int drawable7f08032e = 2131231534;
    public static final int drawable7f08043a = 2131231802;
    public static final int drawable7f0804b1 = 2131231921;
    public static final int drawable7f0804fe = 2131231998;

    /**
     * Suffix 443 is 1091, giving 2131231811, and suffix 4ff at the end of this block is 1279,
     * giving 2131231999.
     */
    public static final int drawable7f080091 = 2131230865;
    public static final int drawable7f08011c = 2131231004;
    public static final int drawable7f0801d7 = 2131231191;
    public static final int drawable7f0802df = 2131231455;
    public static final int drawable7f08033c = 2131231548;
    public static final int drawable7f080443 = 2131231811;
    public static final int drawable7f0804b2 = 2131231922;
    public static final int drawable7f0804ff = 2131231999;

    /**
     * Suffix 46f is 4 * 256 + 6 * 16 + 15 = 1135, giving 2131231855. Suffix 500 at the end of this
     * block is 1280, giving 2131232000.
     */
    public static final int drawable7f080092 = 2131230866;
    public static final int drawable7f08011d = 2131231005;
    public static final int drawable7f0801d8 = 2131231192;
    public static final int drawable7f0802e0 = 2131231456;
    public static final int drawable7f08033d = 2131231549;
    public static final int drawable7f08046f = 2131231855;
    public static final int drawable7f0804b3 = 2131231923;
    public static final int drawable7f080500 = 2131232000;

    public static final int drawable7f080093 = 2131230867;
    public static final int drawable7f08011e = 2131231006;
    public static final int drawable7f0801d9 = 2131231193;
    public static final int drawable7f0802e1 = 2131231457;
    public static final int drawable7f08033e = 2131231550;
    public static final int drawable7f080470 = 2131231856;
    public static final int drawable7f0804b4 = 2131231924;
    public static final int drawable7f080501 = 2131232001;

    /**
     * Suffix 1e2 is 482, which gives 2131231202. Most blocks keep the same pattern: one value from
     * each of eight rising ranges of suffixes, in order left to right.
     */
    public static final int drawable7f08009c = 2131230876;
    public static final int drawable7f08011f = 2131231007;
    public static final int drawable7f0801e2 = 2131231202;
    public static final int drawable7f0802e2 = 2131231458;
    public static final int drawable7f08033f = 2131231551;
    public static final int drawable7f080471 = 2131231857;
    public static final int drawable7f0804b5 = 2131231925;
    public static final int drawable7f080502 = 2131232002;

    /**
     * Suffix 504 is 1284, giving 2131232004, and the gap after 502 in the last column is another
     * skipped value.
     */
    public static final int drawable7f08009d = 2131230877;
    public static final int drawable7f080120 = 2131231008;
    public static final int drawable7f0801e4 = 2131231204;
    public static final int drawable7f0802e3 = 2131231459;
    public static final int drawable7f080340 = 2131231552;
    public static final int drawable7f080472 = 2131231858;
    public static final int drawable7f0804b6 = 2131231926;
    public static final int drawable7f080504 = 2131232004;

    public static final int drawable7f08009e = 2131230878;
    public static final int drawable7f080121 = 2131231009;
    public static final int drawable7f0801e6 = 2131231206;
    public static final int drawable7f0802e4 = 2131231460;
    public static final int drawable7f080341 = 2131231553;
    public static final int drawable7f080473 = 2131231859;
    public static final int drawable7f0804b8 = 2131231928;
    /**
     * Suffix 50e is 1294, giving 2131232014. Together with 50f, given two lines below, these are
     * the highest suffixes declared, so the largest value in the class is 2131232015.
     */
    public static final int drawable7f08050e = 2131232014;

    public static final int drawable7f08009f = 2131230879;
    public static final int drawable7f080122 = 2131231010;
    public static final int drawable7f0801e7 = 2131231207;
    public static final int drawable7f0802e5 = 2131231461;
    public static final int drawable7f080346 = 2131231558;
    public static final int drawable7f080474 = 2131231860;
    public static final int drawable7f0804b9 = 2131231929;
    public static final int drawable7f08050f = 2131232015;

    public static final int drawable7f0800a0 = 2131230880;
    public static final int drawable7f080123 = 2131231011;
    public static final int drawable7f0801e8 = 2131231208;
    public static final int drawable7f0802e6 = 2131231462;
    public static final int drawable7f080347 = 2131231559;
    public static final int drawable7f080475 = 2131231861;
    public static final int drawable7f0804c0 = 2131231936;

    public static final int drawable7f0800a1 = 2131230881;
    public static final int drawable7f080124 = 2131231012;
    public static final int drawable7f0801e9 = 2131231209;
    public static final int drawable7f0802e8 = 2131231464;
    public static final int drawable7f080363 = 2131231587;
    public static final int drawable7f080476 = 2131231862;
    public static final int drawable7f0804c1 = 2131231937;

    public static final int drawable7f0800a2 = 2131230882;
    public static final int drawable7f080125 = 2131231013;
    public static final int drawable7f0801ea = 2131231210;
    public static final int drawable7f0802e9 = 2131231465;
    public static final int drawable7f080364 = 2131231588;
    public static final int drawable7f080477 = 2131231863;
    public static final int drawable7f0804c2 = 2131231938;

    public static final int drawable7f0800a3 = 2131230883;
    public static final int drawable7f08012e = 2131231022;
    public static final int drawable7f0801eb = 2131231211;
    public static final int drawable7f0802ea = 2131231466;
    public static final int drawable7f080365 = 2131231589;
    public static final int drawable7f080478 = 2131231864;
    public static final int drawable7f0804c3 = 2131231939;

    public static final int drawable7f0800a4 = 2131230884;
    public static final int drawable7f08012f = 2131231023;
    public static final int drawable7f0801f1 = 2131231217;
    public static final int drawable7f0802eb = 2131231467;
    /**
     * Suffix 38a is 3 * 256 + 8 * 16 + 10 = 906, giving 2131231626. The preceding field in this
     * column has suffix 365, so the column skips many values at this point.
     */
    public static final int drawable7f08038a = 2131231626;
    public static final int drawable7f080479 = 2131231865;
    public static final int drawable7f0804c4 = 2131231940;

    public static final int drawable7f0800a6 = 2131230886;
    public static final int drawable7f080130 = 2131231024;
    public static final int drawable7f0801f2 = 2131231218;
    public static final int drawable7f0802ec = 2131231468;
    public static final int drawable7f08038c = 2131231628;
    public static final int drawable7f08047a = 2131231866;
    public static final int drawable7f0804c5 = 2131231941;

    public static final int drawable7f0800a7 = 2131230887;
    public static final int drawable7f080131 = 2131231025;
    public static final int drawable7f0801f7 = 2131231223;
    public static final int drawable7f0802ed = 2131231469;
    public static final int drawable7f08038d = 2131231629;
    public static final int drawable7f08047b = 2131231867;
    public static final int drawable7f0804c6 = 2131231942;

    public static final int drawable7f0800a9 = 2131230889;
    public static final int drawable7f080132 = 2131231026;
    /**
     * Suffix 224 is 548, giving 2131231268. It follows 1f7 in the column above, which is again a
     * jump rather than a step of one.
     */
    public static final int drawable7f080224 = 2131231268;
    public static final int drawable7f0802ee = 2131231470;
    public static final int drawable7f08038e = 2131231630;
    public static final int drawable7f08047c = 2131231868;
    public static final int drawable7f0804c7 = 2131231943;

    public static final int drawable7f0800aa = 2131230890;
    public static final int drawable7f080149 = 2131231049;
    public static final int drawable7f080225 = 2131231269;
    public static final int drawable7f0802ef = 2131231471;
    public static final int drawable7f08038f = 2131231631;
    public static final int drawable7f08047f = 2131231871;
    public static final int drawable7f0804c8 = 2131231944;

    public static final int drawable7f0800ab = 2131230891;
    public static final int drawable7f080168 = 2131231080;
    public static final int drawable7f080226 = 2131231270;
    public static final int drawable7f0802f0 = 2131231472;
    public static final int drawable7f080390 = 2131231632;
    public static final int drawable7f080480 = 2131231872;
    public static final int drawable7f0804ca = 2131231946;

    /**
     * The blocks return to eight fields here, and this one opens with suffix 00e. That is the
     * smallest suffix in the class, giving 2131230720 + 14 = 2131230734, even though it appears
     * well below larger values, so the lowest value is not at the top of the file.
     */
    public static final int drawable7f08000e = 2131230734;
    public static final int drawable7f0800ac = 2131230892;
    public static final int drawable7f080169 = 2131231081;
    public static final int drawable7f080227 = 2131231271;
    public static final int drawable7f0802f1 = 2131231473;
    public static final int drawable7f080391 = 2131231633;
    public static final int drawable7f080483 = 2131231875;
    public static final int drawable7f0804cb = 2131231947;

    public static final int drawable7f08000f = 2131230735;
    public static final int drawable7f0800ad = 2131230893;
    public static final int drawable7f08016a = 2131231082;
    public static final int drawable7f08023c = 2131231292;
    public static final int drawable7f0802f2 = 2131231474;
    public static final int drawable7f080393 = 2131231635;
    public static final int drawable7f080484 = 2131231876;
    public static final int drawable7f0804d4 = 2131231956;

    public static final int drawable7f080010 = 2131230736;
    public static final int drawable7f0800b5 = 2131230901;
    public static final int drawable7f08016b = 2131231083;
    public static final int drawable7f08023e = 2131231294;
    public static final int drawable7f0802f3 = 2131231475;
    public static final int drawable7f080395 = 2131231637;
    public static final int drawable7f080485 = 2131231877;
    public static final int drawable7f0804d5 = 2131231957;

    public static final int drawable7f080011 = 2131230737;
    public static final int drawable7f0800c8 = 2131230920;
    public static final int drawable7f08016c = 2131231084;
    public static final int drawable7f08023f = 2131231295;
    public static final int drawable7f0802f4 = 2131231476;
    public static final int drawable7f080397 = 2131231639;
    public static final int drawable7f080486 = 2131231878;
    public static final int drawable7f0804db = 2131231963;

    public static final int drawable7f080012 = 2131230738;
    public static final int drawable7f0800c9 = 2131230921;
    public static final int drawable7f08016d = 2131231085;
    public static final int drawable7f080240 = 2131231296;
    public static final int drawable7f0802f6 = 2131231478;
    public static final int drawable7f080398 = 2131231640;
    public static final int drawable7f080487 = 2131231879;
    public static final int drawable7f0804dc = 2131231964;

    public static final int drawable7f080013 = 2131230739;
    public static final int drawable7f0800ca = 2131230922;
    public static final int drawable7f08016e = 2131231086;
    public static final int drawable7f080241 = 2131231297;
    public static final int drawable7f0802f7 = 2131231479;
    public static final int drawable7f080399 = 2131231641;
    public static final int drawable7f080488 = 2131231880;
    public static final int drawable7f0804dd = 2131231965;

    public static final int drawable7f080014 = 2131230740;
    public static final int drawable7f0800cb = 2131230923;
    public static final int drawable7f08016f = 2131231087;
    /**
     * Suffix 24c is 588, giving 2131231308. The column runs 24c, 24d, 24e and onward through the
     * next few blocks, so neighbouring blocks often hold consecutive values in the same column.
     */
    public static final int drawable7f08024c = 2131231308;
    public static final int drawable7f0802f8 = 2131231480;
    public static final int drawable7f08039a = 2131231642;
    public static final int drawable7f080489 = 2131231881;
    public static final int drawable7f0804de = 2131231966;

    public static final int drawable7f080015 = 2131230741;
    public static final int drawable7f0800cc = 2131230924;
    public static final int drawable7f080170 = 2131231088;
    public static final int drawable7f08024d = 2131231309;
    public static final int drawable7f0802f9 = 2131231481;
    public static final int drawable7f08039b = 2131231643;
    public static final int drawable7f08048a = 2131231882;
    public static final int drawable7f0804df = 2131231967;

    public static final int drawable7f080016 = 2131230742;
    public static final int drawable7f0800cd = 2131230925;
    public static final int drawable7f080171 = 2131231089;
    public static final int drawable7f08024e = 2131231310;
    public static final int drawable7f0802fb = 2131231483;
    public static final int drawable7f08039c = 2131231644;
    public static final int drawable7f08048b = 2131231883;
    public static final int drawable7f0804e0 = 2131231968;

    public static final int drawable7f080017 = 2131230743;
    public static final int drawable7f0800ce = 2131230926;
    public static final int drawable7f080172 = 2131231090;
    public static final int drawable7f08024f = 2131231311;
    public static final int drawable7f0802fc = 2131231484;
    public static final int drawable7f08039d = 2131231645;
    public static final int drawable7f08048c = 2131231884;
    public static final int drawable7f0804e1 = 2131231969;

    public static final int drawable7f080018 = 2131230744;
    public static final int drawable7f0800cf = 2131230927;
    public static final int drawable7f080173 = 2131231091;
    public static final int drawable7f080250 = 2131231312;
    public static final int drawable7f0802fd = 2131231485;
    public static final int drawable7f08039e = 2131231646;
    public static final int drawable7f08048d = 2131231885;
    public static final int drawable7f0804e2 = 2131231970;

    public static final int drawable7f080019 = 2131230745;
    public static final int drawable7f0800d0 = 2131230928;
    public static final int drawable7f080174 = 2131231092;
    public static final int drawable7f080251 = 2131231313;
    public static final int drawable7f0802fe = 2131231486;
    public static final int drawable7f08039f = 2131231647;
    public static final int drawable7f08048e = 2131231886;
    public static final int drawable7f0804e3 = 2131231971;

    public static final int drawable7f08001a = 2131230746;
    public static final int drawable7f0800d1 = 2131230929;
    public static final int drawable7f080175 = 2131231093;
    public static final int drawable7f080252 = 2131231314;
    public static final int drawable7f0802ff = 2131231487;
    public static final int drawable7f0803a0 = 2131231648;
    public static final int drawable7f08048f = 2131231887;
    public static final int drawable7f0804e4 = 2131231972;

    public static final int drawable7f08001b = 2131230747;
    public static final int drawable7f0800d2 = 2131230930;
    public static final int drawable7f080176 = 2131231094;
    public static final int drawable7f08025a = 2131231322;
    public static final int drawable7f080300 = 2131231488;
    public static final int drawable7f0803a1 = 2131231649;
    public static final int drawable7f080493 = 2131231891;
    public static final int drawable7f0804e5 = 2131231973;

    public static final int drawable7f08001c = 2131230748;
    public static final int drawable7f0800d3 = 2131230931;
    public static final int drawable7f080177 = 2131231095;
    public static final int drawable7f08025b = 2131231323;
    public static final int drawable7f080302 = 2131231490;
    public static final int drawable7f0803a3 = 2131231651;
    public static final int drawable7f080494 = 2131231892;
    public static final int drawable7f0804e6 = 2131231974;

    public static final int drawable7f08001d = 2131230749;
    public static final int drawable7f0800d4 = 2131230932;
    public static final int drawable7f080179 = 2131231097;
    public static final int drawable7f08025c = 2131231324;
    public static final int drawable7f080303 = 2131231491;
    public static final int drawable7f0803a7 = 2131231655;
    public static final int drawable7f080495 = 2131231893;
    public static final int drawable7f0804e7 = 2131231975;

    public static final int drawable7f08001e = 2131230750;
    public static final int drawable7f0800d9 = 2131230937;
    public static final int drawable7f08017c = 2131231100;
    public static final int drawable7f08025d = 2131231325;
    public static final int drawable7f080304 = 2131231492;
    public static final int drawable7f0803b1 = 2131231665;
    public static final int drawable7f080496 = 2131231894;
    public static final int drawable7f0804e8 = 2131231976;

    public static final int drawable7f08001f = 2131230751;
    public static final int drawable7f0800da = 2131230938;
    public static final int drawable7f080189 = 2131231113;
    /**
     * Suffix 29d is 2 * 256 + 9 * 16 + 13 = 669, giving 2131231389.
     */
    public static final int drawable7f08029d = 2131231389;
    public static final int drawable7f080305 = 2131231493;
    public static final int drawable7f0803b3 = 2131231667;
    public static final int drawable7f080497 = 2131231895;
    public static final int drawable7f0804e9 = 2131231977;

    public static final int drawable7f080020 = 2131230752;
    public static final int drawable7f0800db = 2131230939;
    public static final int drawable7f08018a = 2131231114;
    public static final int drawable7f0802a1 = 2131231393;
    public static final int drawable7f080306 = 2131231494;
    public static final int drawable7f0803bc = 2131231676;
    public static final int drawable7f08049b = 2131231899;
    public static final int drawable7f0804ea = 2131231978;

    public static final int drawable7f080021 = 2131230753;
    public static final int drawable7f0800dc = 2131230940;
    public static final int drawable7f08018b = 2131231115;
    /**
     * Suffix 2c7 is 711, giving 2131231431.
     */
    public static final int drawable7f0802c7 = 2131231431;
    public static final int drawable7f080307 = 2131231495;
    public static final int drawable7f0803bd = 2131231677;
    public static final int drawable7f08049d = 2131231901;
    public static final int drawable7f0804eb = 2131231979;

    public static final int drawable7f08006d = 2131230829;
    public static final int drawable7f0800dd = 2131230941;
    public static final int drawable7f08018c = 2131231116;
    public static final int drawable7f0802cb = 2131231435;
    public static final int drawable7f080309 = 2131231497;
    public static final int drawable7f0803c6 = 2131231686;
    public static final int drawable7f08049e = 2131231902;
    public static final int drawable7f0804ec = 2131231980;

    public static final int drawable7f08006e = 2131230830;
    public static final int drawable7f0800e5 = 2131230949;
    /**
     * Suffix 1b0 is 432, giving 2131231152.
     */
    public static final int drawable7f0801b0 = 2131231152;
    public static final int drawable7f0802cd = 2131231437;
    public static final int drawable7f080312 = 2131231506;
    public static final int drawable7f0803c7 = 2131231687;
    public static final int drawable7f0804a0 = 2131231904;
    public static final int drawable7f0804ed = 2131231981;

    public static final int drawable7f08006f = 2131230831;
    public static final int drawable7f0800e7 = 2131230951;
    public static final int drawable7f0801b1 = 2131231153;
    public static final int drawable7f0802ce = 2131231438;
    public static final int drawable7f080313 = 2131231507;
    public static final int drawable7f0803cd = 2131231693;
    public static final int drawable7f0804a2 = 2131231906;
    public static final int drawable7f0804ee = 2131231982;

    public static final int drawable7f080070 = 2131230832;
    public static final int drawable7f0800e8 = 2131230952;
    public static final int drawable7f0801b2 = 2131231154;
    public static final int drawable7f0802cf = 2131231439;
    public static final int drawable7f080314 = 2131231508;
    public static final int drawable7f0803d1 = 2131231697;
    public static final int drawable7f0804a5 = 2131231909;
    public static final int drawable7f0804ef = 2131231983;

    public static final int drawable7f080072 = 2131230834;
    public static final int drawable7f0800e9 = 2131230953;
    public static final int drawable7f0801b3 = 2131231155;
    public static final int drawable7f0802d1 = 2131231441;
    public static final int drawable7f080315 = 2131231509;
    public static final int drawable7f0803d2 = 2131231698;
    public static final int drawable7f0804a7 = 2131231911;
    public static final int drawable7f0804f0 = 2131231984;

    public static final int drawable7f080076 = 2131230838;
    public static final int drawable7f0800eb = 2131230955;
    public static final int drawable7f0801c6 = 2131231174;
    public static final int drawable7f0802d2 = 2131231442;
    public static final int drawable7f080316 = 2131231510;
    public static final int drawable7f0803d3 = 2131231699;
    public static final int drawable7f0804a8 = 2131231912;
    /**
     * Suffix 4f1 is 1265, giving 2131231985. Any field added after this line should keep the same
     * rule between name and value, so that its number can still be recovered from its name alone.
     */
    public static final int drawable7f0804f1 = 2131231985;
}
