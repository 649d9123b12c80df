/*
 * Holds 127 named int constants, 52 in the resourceIdUpper series and 75 in the resourceIdLower
 * series. Each is declared as a blank static final and given its value once in the static block.
 * The fields carry no behaviour of their own; readers only fetch a value. Because the values are
 * assigned in the initializer rather than in the declarations, they are not compile-time
 * constants: javac does not copy them into other classes, and reading any one of them first runs
 * the whole static block.
 */
package br.com.ralnolor;

/**
 * Declared final, so it cannot be subclassed, and every field is static, so an instance would
 * carry no state.
 */
public final class ResourceIds {
    /**
     * Every field from here on is a blank final, so the compiler demands exactly one assignment in
     * the static block; adding a field without an assignment, or assigning one twice, fails to
     * build.
     */
    public static final int resourceIdUpperA;
    public static final int resourceIdUpperB;
    public static final int resourceIdUpperC;
    public static final int resourceIdUpperD;
    public static final int resourceIdUpperE;
    public static final int resourceIdUpperF;
    public static final int resourceIdUpperG;
    public static final int resourceIdUpperH;
    public static final int resourceIdUpperI;
    public static final int resourceIdUpperJ;
    public static final int resourceIdUpperK;
    public static final int resourceIdUpperL;
    public static final int resourceIdUpperM;
    public static final int resourceIdUpperN;
    public static final int resourceIdUpperO;
    public static final int resourceIdUpperP;
    public static final int resourceIdUpperQ;
    public static final int resourceIdUpperR;
    public static final int resourceIdUpperS;
    public static final int resourceIdUpperT;
    public static final int resourceIdUpperU;
    public static final int resourceIdUpperV;
    public static final int resourceIdUpperW;
    public static final int resourceIdUpperX;
    public static final int resourceIdUpperY;
    public static final int resourceIdUpperZ;
    /**
     * The A0 to Z0 upper names continue the upper series after Z; their values, 2131297375 through
     * 2131297443, all sit above resourceIdUpperZ's 2131297319 and above the whole lower A0 to Z0
     * run.
     */
    public static final int resourceIdUpperA0;
    public static final int resourceIdUpperB0;
    public static final int resourceIdUpperC0;
    public static final int resourceIdUpperD0;
    public static final int resourceIdUpperE0;
    public static final int resourceIdUpperF0;
    public static final int resourceIdUpperG0;
    public static final int resourceIdUpperH0;
    public static final int resourceIdUpperI0;
    public static final int resourceIdUpperJ0;
    public static final int resourceIdUpperK0;
    public static final int resourceIdUpperL0;
    public static final int resourceIdUpperM0;
    public static final int resourceIdUpperN0;
    public static final int resourceIdUpperO0;
    public static final int resourceIdUpperP0;
    public static final int resourceIdUpperQ0;
    public static final int resourceIdUpperR0;
    public static final int resourceIdUpperS0;
    public static final int resourceIdUpperT0;
    public static final int resourceIdUpperU0;
    public static final int resourceIdUpperV0;
    public static final int resourceIdUpperW0;
    public static final int resourceIdUpperX0;
    public static final int resourceIdUpperY0;
    public static final int resourceIdUpperZ0;
    /**
     * The lower series runs A to Z, then A0 to Z0, then A1 to W1, which is 26 + 26 + 23 = 75
     * fields.
     */
    public static final int resourceIdLowerA;
    public static final int resourceIdLowerB;
    public static final int resourceIdLowerC;
    public static final int resourceIdLowerD;
    public static final int resourceIdLowerE;
    public static final int resourceIdLowerF;
    public static final int resourceIdLowerG;
    public static final int resourceIdLowerH;
    public static final int resourceIdLowerI;
    public static final int resourceIdLowerJ;
    public static final int resourceIdLowerK;
    public static final int resourceIdLowerL;
    public static final int resourceIdLowerM;
    public static final int resourceIdLowerN;
    public static final int resourceIdLowerO;
    public static final int resourceIdLowerP;
    public static final int resourceIdLowerQ;
    public static final int resourceIdLowerR;
    public static final int resourceIdLowerS;
    public static final int resourceIdLowerT;
    public static final int resourceIdLowerU;
    public static final int resourceIdLowerV;
    public static final int resourceIdLowerW;
    public static final int resourceIdLowerX;
    public static final int resourceIdLowerY;
    public static final int resourceIdLowerZ;
    public static final int resourceIdLowerA0;
    public static final int resourceIdLowerB0;
    public static final int resourceIdLowerC0;
    public static final int resourceIdLowerD0;
    public static final int resourceIdLowerE0;
    public static final int resourceIdLowerF0;
    public static final int resourceIdLowerG0;
    public static final int resourceIdLowerH0;
    public static final int resourceIdLowerI0;
    public static final int resourceIdLowerJ0;
    public static final int resourceIdLowerK0;
    public static final int resourceIdLowerL0;
    public static final int resourceIdLowerM0;
    public static final int resourceIdLowerN0;
    public static final int resourceIdLowerO0;
    public static final int resourceIdLowerP0;
    public static final int resourceIdLowerQ0;
    public static final int resourceIdLowerR0;
    public static final int resourceIdLowerS0;
    public static final int resourceIdLowerT0;
    public static final int resourceIdLowerU0;
    public static final int resourceIdLowerV0;
    public static final int resourceIdLowerW0;
    public static final int resourceIdLowerX0;
    public static final int resourceIdLowerY0;
    public static final int resourceIdLowerZ0;
    /**
     * This last run stops at W1, so there are no X1, Y1 or Z1 fields, and a reference to one of
     * those names would not compile.
     */
    public static final int resourceIdLowerA1;
    public static final int resourceIdLowerB1;
    public static final int resourceIdLowerC1;
    public static final int resourceIdLowerD1;
    public static final int resourceIdLowerE1;
    public static final int resourceIdLowerF1;
    public static final int resourceIdLowerG1;
    public static final int resourceIdLowerH1;
    public static final int resourceIdLowerI1;
    public static final int resourceIdLowerJ1;
    public static final int resourceIdLowerK1;
    public static final int resourceIdLowerL1;
    public static final int resourceIdLowerM1;
    public static final int resourceIdLowerN1;
    public static final int resourceIdLowerO1;
    public static final int resourceIdLowerP1;
    public static final int resourceIdLowerQ1;
    public static final int resourceIdLowerR1;
    public static final int resourceIdLowerS1;
    public static final int resourceIdLowerT1;
    public static final int resourceIdLowerU1;
    public static final int resourceIdLowerV1;
    public static final int resourceIdLowerW1;
    static {
        // Values rise strictly within each letter run, and across the runs they fall in one sorted
        // order: lower A to Z (2131296353 to 2131296784), upper A to Z (2131296796 to 2131297319),
        // lower A0 to Z0 (2131297320 to 2131297374), upper A0 to Z0 (2131297375 to 2131297443) and
        // lower A1 to W1 (2131297444 to 2131297548). No two of the 127 values are equal.
        resourceIdUpperA = 2131296796;
        resourceIdUpperB = 2131296798;
        resourceIdUpperC = 2131296809;
        resourceIdUpperD = 2131296810;
        resourceIdUpperE = 2131297035;
        resourceIdUpperF = 2131297063;
        resourceIdUpperG = 2131297069;
        resourceIdUpperH = 2131297071;
        resourceIdUpperI = 2131297072;
        resourceIdUpperJ = 2131297074;
        resourceIdUpperK = 2131297087;
        resourceIdUpperL = 2131297129;
        resourceIdUpperM = 2131297138;
        resourceIdUpperN = 2131297149;
        resourceIdUpperO = 2131297156;
        resourceIdUpperP = 2131297192;
        resourceIdUpperQ = 2131297245;
        resourceIdUpperR = 2131297263;
        resourceIdUpperS = 2131297277;
        // resourceIdUpperT, U and V hold three consecutive values, 2131297302, 2131297303 and
        // 2131297304, while other steps are wide; for example, D to E goes from 2131296810 to
        // 2131297035, a step of 225.
        resourceIdUpperT = 2131297302;
        resourceIdUpperU = 2131297303;
        resourceIdUpperV = 2131297304;
        resourceIdUpperW = 2131297309;
        resourceIdUpperX = 2131297310;
        resourceIdUpperY = 2131297313;
        resourceIdUpperZ = 2131297319;
        // Upper A0 to G0 are seven consecutive values, 2131297375 through 2131297381, starting
        // exactly one above lower Z0's 2131297374.
        resourceIdUpperA0 = 2131297375;
        resourceIdUpperB0 = 2131297376;
        resourceIdUpperC0 = 2131297377;
        resourceIdUpperD0 = 2131297378;
        resourceIdUpperE0 = 2131297379;
        resourceIdUpperF0 = 2131297380;
        resourceIdUpperG0 = 2131297381;
        resourceIdUpperH0 = 2131297384;
        resourceIdUpperI0 = 2131297390;
        resourceIdUpperJ0 = 2131297391;
        resourceIdUpperK0 = 2131297393;
        resourceIdUpperL0 = 2131297394;
        resourceIdUpperM0 = 2131297401;
        resourceIdUpperN0 = 2131297402;
        resourceIdUpperO0 = 2131297403;
        resourceIdUpperP0 = 2131297415;
        resourceIdUpperQ0 = 2131297418;
        resourceIdUpperR0 = 2131297421;
        resourceIdUpperS0 = 2131297422;
        resourceIdUpperT0 = 2131297425;
        resourceIdUpperU0 = 2131297434;
        resourceIdUpperV0 = 2131297436;
        resourceIdUpperW0 = 2131297439;
        resourceIdUpperX0 = 2131297440;
        resourceIdUpperY0 = 2131297441;
        resourceIdUpperZ0 = 2131297443;
        // resourceIdLowerA, 2131296353, is the smallest value in the class, 443 below
        // resourceIdUpperA's 2131296796.
        resourceIdLowerA = 2131296353;
        resourceIdLowerB = 2131296400;
        resourceIdLowerC = 2131296402;
        resourceIdLowerD = 2131296441;
        resourceIdLowerE = 2131296481;
        resourceIdLowerF = 2131296551;
        resourceIdLowerG = 2131296558;
        resourceIdLowerH = 2131296571;
        resourceIdLowerI = 2131296572;
        resourceIdLowerJ = 2131296576;
        resourceIdLowerK = 2131296587;
        resourceIdLowerL = 2131296590;
        resourceIdLowerM = 2131296639;
        resourceIdLowerN = 2131296643;
        resourceIdLowerO = 2131296644;
        resourceIdLowerP = 2131296646;
        resourceIdLowerQ = 2131296657;
        resourceIdLowerR = 2131296670;
        resourceIdLowerS = 2131296731;
        resourceIdLowerT = 2131296744;
        resourceIdLowerU = 2131296750;
        resourceIdLowerV = 2131296758;
        resourceIdLowerW = 2131296776;
        resourceIdLowerX = 2131296782;
        resourceIdLowerY = 2131296783;
        resourceIdLowerZ = 2131296784;
        // resourceIdLowerA0 is 2131297320, one above resourceIdUpperZ's 2131297319, so this lower
        // run sits between the two upper runs rather than directly after resourceIdLowerZ's
        // 2131296784.
        resourceIdLowerA0 = 2131297320;
        resourceIdLowerB0 = 2131297321;
        resourceIdLowerC0 = 2131297322;
        resourceIdLowerD0 = 2131297323;
        resourceIdLowerE0 = 2131297326;
        resourceIdLowerF0 = 2131297327;
        resourceIdLowerG0 = 2131297328;
        resourceIdLowerH0 = 2131297329;
        resourceIdLowerI0 = 2131297330;
        resourceIdLowerJ0 = 2131297332;
        resourceIdLowerK0 = 2131297333;
        resourceIdLowerL0 = 2131297335;
        resourceIdLowerM0 = 2131297337;
        resourceIdLowerN0 = 2131297339;
        resourceIdLowerO0 = 2131297340;
        resourceIdLowerP0 = 2131297346;
        resourceIdLowerQ0 = 2131297349;
        resourceIdLowerR0 = 2131297354;
        resourceIdLowerS0 = 2131297358;
        resourceIdLowerT0 = 2131297359;
        resourceIdLowerU0 = 2131297360;
        resourceIdLowerV0 = 2131297367;
        resourceIdLowerW0 = 2131297368;
        resourceIdLowerX0 = 2131297369;
        resourceIdLowerY0 = 2131297373;
        resourceIdLowerZ0 = 2131297374;
        // resourceIdLowerA1 is 2131297444, one above resourceIdUpperZ0's 2131297443, so the A1 run
        // begins where the upper series ends.
        resourceIdLowerA1 = 2131297444;
        resourceIdLowerB1 = 2131297450;
        resourceIdLowerC1 = 2131297453;
        resourceIdLowerD1 = 2131297454;
        resourceIdLowerE1 = 2131297466;
        resourceIdLowerF1 = 2131297471;
        resourceIdLowerG1 = 2131297472;
        resourceIdLowerH1 = 2131297478;
        resourceIdLowerI1 = 2131297480;
        resourceIdLowerJ1 = 2131297482;
        resourceIdLowerK1 = 2131297484;
        resourceIdLowerL1 = 2131297490;
        resourceIdLowerM1 = 2131297491;
        resourceIdLowerN1 = 2131297495;
        resourceIdLowerO1 = 2131297496;
        resourceIdLowerP1 = 2131297497;
        resourceIdLowerQ1 = 2131297498;
        resourceIdLowerR1 = 2131297499;
        resourceIdLowerS1 = 2131297509;
        resourceIdLowerT1 = 2131297521;
        resourceIdLowerU1 = 2131297522;
        resourceIdLowerV1 = 2131297524;
        // resourceIdLowerW1 holds the largest value, 2131297548. Like every other value here it is
        // positive and lies 16186099 below Integer.MAX_VALUE, so an int holds it without overflow.
        resourceIdLowerW1 = 2131297548;
    }
}
