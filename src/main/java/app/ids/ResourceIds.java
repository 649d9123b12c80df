/*
 * Holds forty-four int arrays, attrs01 to attrs44, and, for each one, int constants whose number
 * after Index is a position in that array, so attrsNN[attrsNNIndexK] reads the id stored at K. The
 * class has fields only, so the one path through it is a caller pairing an array with an index
 * constant that has the same attrs number. The index constants are compile-time constants, while
 * the arrays are built once when the class initializes and are then shared by every reader. Every
 * index constant lies inside its own array's bounds, and every array lists its ids in strictly
 * ascending order, so no array repeats an id.
 */
package app.ids;

// Attribute id arrays, and for each one the positions of single attributes within it.
public final class ResourceIds {
   /**
    * Every constant named attrsNNIndexK holds exactly K, written in hex; for example attrs01Index3
    * is 0x00000003, and attrs01[3] is 0x7f040169. Because these are static final ints with
    * constant initializers, the Java compiler copies each value into any class that reads it, so
    * changing one here only takes effect in those classes after they are recompiled too.
    */
   public static final int attrs01Index0 = 0x00000000;
   public static final int attrs01Index1 = 0x00000001;
   public static final int attrs01Index2 = 0x00000002;
   public static final int attrs01Index3 = 0x00000003;
   public static final int attrs01Index4 = 0x00000004;
   public static final int attrs01Index5 = 0x00000005;
   public static final int attrs01Index6 = 0x00000006;
   public static final int attrs01Index7 = 0x00000007;
   /**
    * Positions 0 and 1 of the two-element attrs02; both of its entries are named.
    */
   public static final int attrs02Index0 = 0x00000000;
   public static final int attrs02Index1 = 0x00000001;
   /**
    * attrs03 has seven entries, and positions 0 to 6 each have a constant, so each element of it
    * is reachable by name.
    */
   public static final int attrs03Index0 = 0x00000000;
   public static final int attrs03Index1 = 0x00000001;
   public static final int attrs03Index2 = 0x00000002;
   public static final int attrs03Index3 = 0x00000003;
   public static final int attrs03Index4 = 0x00000004;
   public static final int attrs03Index5 = 0x00000005;
   public static final int attrs03Index6 = 0x00000006;
   /**
    * attrs04 has eleven entries and a constant for each of positions 0 to 10. Its last three ids,
    * 0x7f0402f1, 0x7f0402f3 and 0x7f0402f4, are also the whole of attrs18, so the same id is
    * attrs04Index8 here and attrs18Index0 there. A position means something only together with its
    * own array.
    */
   public static final int attrs04Index0 = 0x00000000;
   public static final int attrs04Index1 = 0x00000001;
   public static final int attrs04Index2 = 0x00000002;
   public static final int attrs04Index3 = 0x00000003;
   public static final int attrs04Index4 = 0x00000004;
   public static final int attrs04Index5 = 0x00000005;
   public static final int attrs04Index6 = 0x00000006;
   public static final int attrs04Index7 = 0x00000007;
   public static final int attrs04Index8 = 0x00000008;
   public static final int attrs04Index9 = 0x00000009;
   public static final int attrs04Index10 = 0x0000000a;
   /**
    * attrs05 has thirteen entries but constants only up to Index11, which points at 0x7f04035e;
    * position 12, holding 0x7f040361, has no constant and is reached only by a literal 12 or by
    * length minus one.
    */
   public static final int attrs05Index0 = 0x00000000;
   public static final int attrs05Index1 = 0x00000001;
   public static final int attrs05Index2 = 0x00000002;
   public static final int attrs05Index3 = 0x00000003;
   public static final int attrs05Index4 = 0x00000004;
   public static final int attrs05Index5 = 0x00000005;
   public static final int attrs05Index6 = 0x00000006;
   public static final int attrs05Index7 = 0x00000007;
   public static final int attrs05Index8 = 0x00000008;
   public static final int attrs05Index9 = 0x00000009;
   public static final int attrs05Index10 = 0x0000000a;
   public static final int attrs05Index11 = 0x0000000b;
   /**
    * attrs06 has thirteen entries, yet Index3 is its only constant; it points at 0x7f040097, the
    * fourth element. Positions 0 to 2 and 4 to 12 are present in the array all the same.
    */
   public static final int attrs06Index3 = 0x00000003;
   /**
    * attrs07 is forty-two entries long, positions 0 to 41. The id 0x7f04035e sits at
    * attrs07Index37 here but at attrs28Index0 in attrs28, so an index constant must never be used
    * on an array other than the one its name gives.
    */
   public static final int attrs07Index0 = 0x00000000;
   public static final int attrs07Index1 = 0x00000001;
   public static final int attrs07Index2 = 0x00000002;
   public static final int attrs07Index3 = 0x00000003;
   public static final int attrs07Index4 = 0x00000004;
   public static final int attrs07Index5 = 0x00000005;
   public static final int attrs07Index6 = 0x00000006;
   public static final int attrs07Index7 = 0x00000007;
   public static final int attrs07Index8 = 0x00000008;
   public static final int attrs07Index9 = 0x00000009;
   public static final int attrs07Index10 = 0x0000000a;
   public static final int attrs07Index11 = 0x0000000b;
   public static final int attrs07Index12 = 0x0000000c;
   public static final int attrs07Index13 = 0x0000000d;
   public static final int attrs07Index14 = 0x0000000e;
   public static final int attrs07Index15 = 0x0000000f;
   public static final int attrs07Index16 = 0x00000010;
   public static final int attrs07Index17 = 0x00000011;
   public static final int attrs07Index18 = 0x00000012;
   public static final int attrs07Index19 = 0x00000013;
   public static final int attrs07Index20 = 0x00000014;
   public static final int attrs07Index21 = 0x00000015;
   public static final int attrs07Index22 = 0x00000016;
   public static final int attrs07Index23 = 0x00000017;
   public static final int attrs07Index24 = 0x00000018;
   public static final int attrs07Index25 = 0x00000019;
   public static final int attrs07Index26 = 0x0000001a;
   public static final int attrs07Index27 = 0x0000001b;
   public static final int attrs07Index28 = 0x0000001c;
   public static final int attrs07Index29 = 0x0000001d;
   public static final int attrs07Index30 = 0x0000001e;
   public static final int attrs07Index31 = 0x0000001f;
   public static final int attrs07Index32 = 0x00000020;
   public static final int attrs07Index33 = 0x00000021;
   public static final int attrs07Index34 = 0x00000022;
   public static final int attrs07Index35 = 0x00000023;
   public static final int attrs07Index36 = 0x00000024;
   public static final int attrs07Index37 = 0x00000025;
   /**
    * Index38 has no constant; that position holds 0x7f040361, so the numbering jumps from 37 to 39
    * while the array itself has no gap.
    */
   public static final int attrs07Index39 = 0x00000027;
   public static final int attrs07Index40 = 0x00000028;
   public static final int attrs07Index41 = 0x00000029;
   /**
    * attrs08 has seven entries, each of positions 0 to 6 named.
    */
   public static final int attrs08Index0 = 0x00000000;
   public static final int attrs08Index1 = 0x00000001;
   public static final int attrs08Index2 = 0x00000002;
   public static final int attrs08Index3 = 0x00000003;
   public static final int attrs08Index4 = 0x00000004;
   public static final int attrs08Index5 = 0x00000005;
   public static final int attrs08Index6 = 0x00000006;
   /**
    * attrs09 and, below, attrs10 are short arrays of two and three entries, with each position
    * named.
    */
   public static final int attrs09Index0 = 0x00000000;
   public static final int attrs09Index1 = 0x00000001;
   public static final int attrs10Index0 = 0x00000000;
   public static final int attrs10Index1 = 0x00000001;
   public static final int attrs10Index2 = 0x00000002;
   /**
    * attrs11 has seventeen entries and a constant for each of positions 0 to 16.
    */
   public static final int attrs11Index0 = 0x00000000;
   public static final int attrs11Index1 = 0x00000001;
   public static final int attrs11Index2 = 0x00000002;
   public static final int attrs11Index3 = 0x00000003;
   public static final int attrs11Index4 = 0x00000004;
   public static final int attrs11Index5 = 0x00000005;
   public static final int attrs11Index6 = 0x00000006;
   public static final int attrs11Index7 = 0x00000007;
   public static final int attrs11Index8 = 0x00000008;
   public static final int attrs11Index9 = 0x00000009;
   public static final int attrs11Index10 = 0x0000000a;
   public static final int attrs11Index11 = 0x0000000b;
   public static final int attrs11Index12 = 0x0000000c;
   public static final int attrs11Index13 = 0x0000000d;
   public static final int attrs11Index14 = 0x0000000e;
   public static final int attrs11Index15 = 0x0000000f;
   public static final int attrs11Index16 = 0x00000010;
   /**
    * attrs12 and attrs13 each hold two ids; attrs13[0], 0x7f040063, is also the only element of
    * attrs15.
    */
   public static final int attrs12Index0 = 0x00000000;
   public static final int attrs12Index1 = 0x00000001;
   public static final int attrs13Index0 = 0x00000000;
   public static final int attrs13Index1 = 0x00000001;
   /**
    * attrs14 has seventeen entries; Index13 and Index14 are not defined, and those positions hold
    * 0x7f04035e and 0x7f040361. Index15 and Index16 still point at the last two ids, 0x7f040368
    * and 0x7f040436.
    */
   public static final int attrs14Index0 = 0x00000000;
   public static final int attrs14Index1 = 0x00000001;
   public static final int attrs14Index2 = 0x00000002;
   public static final int attrs14Index3 = 0x00000003;
   public static final int attrs14Index4 = 0x00000004;
   public static final int attrs14Index5 = 0x00000005;
   public static final int attrs14Index6 = 0x00000006;
   public static final int attrs14Index7 = 0x00000007;
   public static final int attrs14Index8 = 0x00000008;
   public static final int attrs14Index9 = 0x00000009;
   public static final int attrs14Index10 = 0x0000000a;
   public static final int attrs14Index11 = 0x0000000b;
   public static final int attrs14Index12 = 0x0000000c;
   public static final int attrs14Index15 = 0x0000000f;
   public static final int attrs14Index16 = 0x00000010;
   /**
    * attrs15 has one element, so 0 is its only valid position; any other index throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int attrs15Index0 = 0x00000000;
   /**
    * attrs16, attrs17 and attrs18 each have two or three entries, with every position named.
    */
   public static final int attrs16Index0 = 0x00000000;
   public static final int attrs16Index1 = 0x00000001;
   public static final int attrs17Index0 = 0x00000000;
   public static final int attrs17Index1 = 0x00000001;
   public static final int attrs17Index2 = 0x00000002;
   public static final int attrs18Index0 = 0x00000000;
   public static final int attrs18Index1 = 0x00000001;
   public static final int attrs18Index2 = 0x00000002;
   /**
    * attrs19 holds four consecutive ids, 0x7f040044 through 0x7f040047, so here position K is the
    * id minus 0x7f040044; that shortcut holds for no array with a gap in its ids.
    */
   public static final int attrs19Index0 = 0x00000000;
   public static final int attrs19Index1 = 0x00000001;
   public static final int attrs19Index2 = 0x00000002;
   public static final int attrs19Index3 = 0x00000003;
   /**
    * attrs20 has a single element at position 0.
    */
   public static final int attrs20Index0 = 0x00000000;
   /**
    * attrs21 has twenty-one entries. Positions 17 and 18 hold 0x7f04035e and 0x7f040361 and have
    * no constant, so the numbering jumps from Index16 to Index19. The id 0x7f040169 is at position
    * 9 here but at position 3 in attrs01.
    */
   public static final int attrs21Index0 = 0x00000000;
   public static final int attrs21Index1 = 0x00000001;
   public static final int attrs21Index2 = 0x00000002;
   public static final int attrs21Index3 = 0x00000003;
   public static final int attrs21Index4 = 0x00000004;
   public static final int attrs21Index5 = 0x00000005;
   public static final int attrs21Index6 = 0x00000006;
   public static final int attrs21Index7 = 0x00000007;
   public static final int attrs21Index8 = 0x00000008;
   public static final int attrs21Index9 = 0x00000009;
   public static final int attrs21Index10 = 0x0000000a;
   public static final int attrs21Index11 = 0x0000000b;
   public static final int attrs21Index12 = 0x0000000c;
   public static final int attrs21Index13 = 0x0000000d;
   public static final int attrs21Index14 = 0x0000000e;
   public static final int attrs21Index15 = 0x0000000f;
   public static final int attrs21Index16 = 0x00000010;
   public static final int attrs21Index19 = 0x00000013;
   public static final int attrs21Index20 = 0x00000014;
   /**
    * attrs22 has three entries, each named.
    */
   public static final int attrs22Index0 = 0x00000000;
   public static final int attrs22Index1 = 0x00000001;
   public static final int attrs22Index2 = 0x00000002;
   /**
    * attrs23 has no Index0 and no Index5; positions 0 and 5 hold 0x0101020d and 0x7f0402e3 and are
    * still part of the ten-entry array.
    */
   public static final int attrs23Index1 = 0x00000001;
   public static final int attrs23Index2 = 0x00000002;
   public static final int attrs23Index3 = 0x00000003;
   public static final int attrs23Index4 = 0x00000004;
   public static final int attrs23Index6 = 0x00000006;
   public static final int attrs23Index7 = 0x00000007;
   public static final int attrs23Index8 = 0x00000008;
   public static final int attrs23Index9 = 0x00000009;
   /**
    * attrs24 has ten entries and a constant for each of positions 0 to 9.
    */
   public static final int attrs24Index0 = 0x00000000;
   public static final int attrs24Index1 = 0x00000001;
   public static final int attrs24Index2 = 0x00000002;
   public static final int attrs24Index3 = 0x00000003;
   public static final int attrs24Index4 = 0x00000004;
   public static final int attrs24Index5 = 0x00000005;
   public static final int attrs24Index6 = 0x00000006;
   public static final int attrs24Index7 = 0x00000007;
   public static final int attrs24Index8 = 0x00000008;
   public static final int attrs24Index9 = 0x00000009;
   /**
    * attrs25 has twelve entries; positions 7, 8 and 9 hold 0x7f04035e, 0x7f040361 and 0x7f040388
    * and have no constant, so the list jumps from Index6 to Index10.
    */
   public static final int attrs25Index0 = 0x00000000;
   public static final int attrs25Index1 = 0x00000001;
   public static final int attrs25Index2 = 0x00000002;
   public static final int attrs25Index3 = 0x00000003;
   public static final int attrs25Index4 = 0x00000004;
   public static final int attrs25Index5 = 0x00000005;
   public static final int attrs25Index6 = 0x00000006;
   public static final int attrs25Index10 = 0x0000000a;
   public static final int attrs25Index11 = 0x0000000b;
   /**
    * attrs26 and attrs27 hold the same two ids in the same order, and their index constants have
    * equal values, but each comes from its own new int[] expression, so they are two distinct
    * objects and a write to one is not seen through the other.
    */
   public static final int attrs26Index0 = 0x00000000;
   public static final int attrs26Index1 = 0x00000001;
   public static final int attrs27Index0 = 0x00000000;
   public static final int attrs27Index1 = 0x00000001;
   /**
    * attrs28 holds only 0x7f04035e and 0x7f040361, both named.
    */
   public static final int attrs28Index0 = 0x00000000;
   public static final int attrs28Index1 = 0x00000001;
   /**
    * attrs29 and attrs30 differ only in their first id; both hold 0x0101057f at position 1 and
    * 0x7f04025a at position 2.
    */
   public static final int attrs29Index0 = 0x00000000;
   public static final int attrs29Index1 = 0x00000001;
   public static final int attrs29Index2 = 0x00000002;
   public static final int attrs30Index0 = 0x00000000;
   public static final int attrs30Index1 = 0x00000001;
   public static final int attrs30Index2 = 0x00000002;
   /**
    * attrs31 has one element, at position 0.
    */
   public static final int attrs31Index0 = 0x00000000;
   /**
    * attrs32 has twenty-three entries, but constants run only from Index0 to Index20; positions 21
    * and 22 hold 0x7f04035e and 0x7f040361.
    */
   public static final int attrs32Index0 = 0x00000000;
   public static final int attrs32Index1 = 0x00000001;
   public static final int attrs32Index2 = 0x00000002;
   public static final int attrs32Index3 = 0x00000003;
   public static final int attrs32Index4 = 0x00000004;
   public static final int attrs32Index5 = 0x00000005;
   public static final int attrs32Index6 = 0x00000006;
   public static final int attrs32Index7 = 0x00000007;
   public static final int attrs32Index8 = 0x00000008;
   public static final int attrs32Index9 = 0x00000009;
   public static final int attrs32Index10 = 0x0000000a;
   public static final int attrs32Index11 = 0x0000000b;
   public static final int attrs32Index12 = 0x0000000c;
   public static final int attrs32Index13 = 0x0000000d;
   public static final int attrs32Index14 = 0x0000000e;
   public static final int attrs32Index15 = 0x0000000f;
   public static final int attrs32Index16 = 0x00000010;
   public static final int attrs32Index17 = 0x00000011;
   public static final int attrs32Index18 = 0x00000012;
   public static final int attrs32Index19 = 0x00000013;
   public static final int attrs32Index20 = 0x00000014;
   /**
    * attrs33, attrs34 and attrs35 each hold one id, so Index0 is the only valid position in each.
    */
   public static final int attrs33Index0 = 0x00000000;
   public static final int attrs34Index0 = 0x00000000;
   public static final int attrs35Index0 = 0x00000000;
   /**
    * attrs36 has ten entries, each named.
    */
   public static final int attrs36Index0 = 0x00000000;
   public static final int attrs36Index1 = 0x00000001;
   public static final int attrs36Index2 = 0x00000002;
   public static final int attrs36Index3 = 0x00000003;
   public static final int attrs36Index4 = 0x00000004;
   public static final int attrs36Index5 = 0x00000005;
   public static final int attrs36Index6 = 0x00000006;
   public static final int attrs36Index7 = 0x00000007;
   public static final int attrs36Index8 = 0x00000008;
   public static final int attrs36Index9 = 0x00000009;
   /**
    * attrs37 has eleven entries; positions 7 and 8, holding 0x7f04035e and 0x7f040361, have no
    * constant. Several of its ids also appear in attrs06 at other positions, for example
    * 0x7f040108 at position 0 here and at position 8 there.
    */
   public static final int attrs37Index0 = 0x00000000;
   public static final int attrs37Index1 = 0x00000001;
   public static final int attrs37Index2 = 0x00000002;
   public static final int attrs37Index3 = 0x00000003;
   public static final int attrs37Index4 = 0x00000004;
   public static final int attrs37Index5 = 0x00000005;
   public static final int attrs37Index6 = 0x00000006;
   public static final int attrs37Index9 = 0x00000009;
   public static final int attrs37Index10 = 0x0000000a;
   /**
    * attrs38 has eight entries, each named.
    */
   public static final int attrs38Index0 = 0x00000000;
   public static final int attrs38Index1 = 0x00000001;
   public static final int attrs38Index2 = 0x00000002;
   public static final int attrs38Index3 = 0x00000003;
   public static final int attrs38Index4 = 0x00000004;
   public static final int attrs38Index5 = 0x00000005;
   public static final int attrs38Index6 = 0x00000006;
   public static final int attrs38Index7 = 0x00000007;
   /**
    * attrs39 has three entries, each named.
    */
   public static final int attrs39Index0 = 0x00000000;
   public static final int attrs39Index1 = 0x00000001;
   public static final int attrs39Index2 = 0x00000002;
   /**
    * attrs40 has twenty-six entries, named 0 to 25. Its ids run from 0x7f0403a5 but skip
    * 0x7f0403bc, so position equals the id minus 0x7f0403a5 only up to Index22 (0x7f0403bb); from
    * Index23 on, the position is one less, for example 0x7f0403bd sits at 23, not 24.
    */
   public static final int attrs40Index0 = 0x00000000;
   public static final int attrs40Index1 = 0x00000001;
   public static final int attrs40Index2 = 0x00000002;
   public static final int attrs40Index3 = 0x00000003;
   public static final int attrs40Index4 = 0x00000004;
   public static final int attrs40Index5 = 0x00000005;
   public static final int attrs40Index6 = 0x00000006;
   public static final int attrs40Index7 = 0x00000007;
   public static final int attrs40Index8 = 0x00000008;
   public static final int attrs40Index9 = 0x00000009;
   public static final int attrs40Index10 = 0x0000000a;
   public static final int attrs40Index11 = 0x0000000b;
   public static final int attrs40Index12 = 0x0000000c;
   public static final int attrs40Index13 = 0x0000000d;
   public static final int attrs40Index14 = 0x0000000e;
   public static final int attrs40Index15 = 0x0000000f;
   public static final int attrs40Index16 = 0x00000010;
   public static final int attrs40Index17 = 0x00000011;
   public static final int attrs40Index18 = 0x00000012;
   public static final int attrs40Index19 = 0x00000013;
   public static final int attrs40Index20 = 0x00000014;
   public static final int attrs40Index21 = 0x00000015;
   public static final int attrs40Index22 = 0x00000016;
   public static final int attrs40Index23 = 0x00000017;
   public static final int attrs40Index24 = 0x00000018;
   public static final int attrs40Index25 = 0x00000019;
   /**
    * attrs41 has sixteen entries; positions 11, 13 and 15, holding 0x01010585, 0x7f0401bb and
    * 0x7f0403e0, have no constant.
    */
   public static final int attrs41Index0 = 0x00000000;
   public static final int attrs41Index1 = 0x00000001;
   public static final int attrs41Index2 = 0x00000002;
   public static final int attrs41Index3 = 0x00000003;
   public static final int attrs41Index4 = 0x00000004;
   public static final int attrs41Index5 = 0x00000005;
   public static final int attrs41Index6 = 0x00000006;
   public static final int attrs41Index7 = 0x00000007;
   public static final int attrs41Index8 = 0x00000008;
   public static final int attrs41Index9 = 0x00000009;
   public static final int attrs41Index10 = 0x0000000a;
   public static final int attrs41Index12 = 0x0000000c;
   public static final int attrs41Index14 = 0x0000000e;
   /**
    * attrs42 has one element, at position 0.
    */
   public static final int attrs42Index0 = 0x00000000;
   /**
    * attrs43 is the longest array, sixty-three entries at positions 0 to 62, and all but two
    * positions are named.
    */
   public static final int attrs43Index0 = 0x00000000;
   public static final int attrs43Index1 = 0x00000001;
   public static final int attrs43Index2 = 0x00000002;
   public static final int attrs43Index3 = 0x00000003;
   public static final int attrs43Index4 = 0x00000004;
   public static final int attrs43Index5 = 0x00000005;
   public static final int attrs43Index6 = 0x00000006;
   public static final int attrs43Index7 = 0x00000007;
   public static final int attrs43Index8 = 0x00000008;
   public static final int attrs43Index9 = 0x00000009;
   public static final int attrs43Index10 = 0x0000000a;
   public static final int attrs43Index11 = 0x0000000b;
   public static final int attrs43Index12 = 0x0000000c;
   public static final int attrs43Index13 = 0x0000000d;
   public static final int attrs43Index14 = 0x0000000e;
   public static final int attrs43Index15 = 0x0000000f;
   public static final int attrs43Index16 = 0x00000010;
   public static final int attrs43Index17 = 0x00000011;
   public static final int attrs43Index18 = 0x00000012;
   public static final int attrs43Index19 = 0x00000013;
   public static final int attrs43Index20 = 0x00000014;
   public static final int attrs43Index21 = 0x00000015;
   public static final int attrs43Index22 = 0x00000016;
   public static final int attrs43Index23 = 0x00000017;
   public static final int attrs43Index24 = 0x00000018;
   public static final int attrs43Index25 = 0x00000019;
   public static final int attrs43Index26 = 0x0000001a;
   public static final int attrs43Index27 = 0x0000001b;
   public static final int attrs43Index28 = 0x0000001c;
   public static final int attrs43Index29 = 0x0000001d;
   public static final int attrs43Index30 = 0x0000001e;
   public static final int attrs43Index31 = 0x0000001f;
   public static final int attrs43Index32 = 0x00000020;
   public static final int attrs43Index33 = 0x00000021;
   public static final int attrs43Index34 = 0x00000022;
   public static final int attrs43Index35 = 0x00000023;
   public static final int attrs43Index36 = 0x00000024;
   public static final int attrs43Index37 = 0x00000025;
   public static final int attrs43Index38 = 0x00000026;
   public static final int attrs43Index39 = 0x00000027;
   public static final int attrs43Index40 = 0x00000028;
   public static final int attrs43Index41 = 0x00000029;
   public static final int attrs43Index42 = 0x0000002a;
   public static final int attrs43Index43 = 0x0000002b;
   public static final int attrs43Index44 = 0x0000002c;
   public static final int attrs43Index45 = 0x0000002d;
   public static final int attrs43Index46 = 0x0000002e;
   public static final int attrs43Index47 = 0x0000002f;
   public static final int attrs43Index48 = 0x00000030;
   public static final int attrs43Index49 = 0x00000031;
   public static final int attrs43Index50 = 0x00000032;
   public static final int attrs43Index51 = 0x00000033;
   public static final int attrs43Index52 = 0x00000034;
   /**
    * Index53 and Index54 are not defined; those positions hold 0x7f04035e and 0x7f040361, so the
    * next named position after Index52 is 55.
    */
   public static final int attrs43Index55 = 0x00000037;
   public static final int attrs43Index56 = 0x00000038;
   public static final int attrs43Index57 = 0x00000039;
   public static final int attrs43Index58 = 0x0000003a;
   public static final int attrs43Index59 = 0x0000003b;
   public static final int attrs43Index60 = 0x0000003c;
   public static final int attrs43Index61 = 0x0000003d;
   public static final int attrs43Index62 = 0x0000003e;
   /**
    * attrs44 has three entries, each named.
    */
   public static final int attrs44Index0 = 0x00000000;
   public static final int attrs44Index1 = 0x00000001;
   public static final int attrs44Index2 = 0x00000002;
  /**
   * Each array is created once, when the class is initialized, and every reader gets the same
   * object. The final keyword fixes only the reference, so an element written by any code is seen
   * by all readers. Inserting an id shifts every later position, so the index constants after it
   * would have to be renumbered, and the array would have to stay in ascending order.
   */
  public static final int[] attrs01 = new int[] {
    0x010100d4, 0x0101048f, 0x01010540, 0x7f040169,
    0x7f040181, 0x7f040257, 0x7f040258, 0x7f04038c
  };
  public static final int[] attrs02 = new int[] {
    0x7f040255, 0x7f040256
  };
  public static final int[] attrs03 = new int[] {
    0x7f040043, 0x7f04004d, 0x7f04004f, 0x7f0401d6,
    0x7f0402b1, 0x7f0402e4, 0x7f04043b
  };
  public static final int[] attrs04 = new int[] {
    0x7f04004b, 0x7f040169, 0x7f04018c, 0x7f04018d,
    0x7f04018f, 0x7f040190, 0x7f040191,
    0x7f0401cf, 0x7f0402f1, 0x7f0402f3, 0x7f0402f4
  };
  public static final int[] attrs05 = new int[] {
    0x01010440, 0x7f04004b, 0x7f040065, 0x7f040066,
    0x7f040067, 0x7f040068, 0x7f040069,
    0x7f04006b, 0x7f04006c, 0x7f04006d,
    0x7f0401c1, 0x7f04035e, 0x7f040361
  };
  public static final int[] attrs06 = new int[] {
    0x0101013f, 0x01010140, 0x7f040096, 0x7f040097,
    0x7f040098, 0x7f04009a, 0x7f04009b,
    0x7f04009c, 0x7f040108, 0x7f040109,
    0x7f04010b, 0x7f04010c, 0x7f04010e
  };
  /**
   * These forty-two ids, seven below 0x7f000000 followed by thirty-five above it, line up one to
   * one with attrs07Index0 through attrs07Index41.
   */
  public static final int[] attrs07 = new int[] {
    0x01010034, 0x01010095, 0x01010098, 0x010100ab,
    0x0101011f, 0x0101014f, 0x010101e5,
    0x7f0400a3, 0x7f0400a4, 0x7f0400a7,
    0x7f0400a8, 0x7f0400aa, 0x7f0400ab,
    0x7f0400ac, 0x7f0400ae, 0x7f0400af,
    0x7f0400b0, 0x7f0400b1, 0x7f0400b2,
    0x7f0400b3, 0x7f0400b4, 0x7f0400b9,
    0x7f0400ba, 0x7f0400bb, 0x7f0400bd,
    0x7f0400c7, 0x7f0400c8, 0x7f0400c9,
    0x7f0400ca, 0x7f0400cb, 0x7f0400cc,
    0x7f0400cd, 0x7f040176, 0x7f0401cd,
    0x7f0401d9, 0x7f0401de, 0x7f040340,
    0x7f04035e, 0x7f040361, 0x7f040368,
    0x7f0403dd, 0x7f0403e1
  };
  public static final int[] attrs08 = new int[] {
    0x7f0400a2, 0x7f0400b5, 0x7f0400b6,
    0x7f0400b7, 0x7f04035c, 0x7f04036f,
    0x7f040371
  };
  public static final int[] attrs09 = new int[] {
    0x7f0400c3, 0x7f0400c6
  };
  public static final int[] attrs10 = new int[] {
    0x7f0400c4, 0x7f040298, 0x7f04035d
  };
  public static final int[] attrs11 = new int[] {
    0x7f0400d2, 0x7f0400d3, 0x7f04010f,
    0x7f040183, 0x7f040184, 0x7f040185,
    0x7f040186, 0x7f040187, 0x7f040188,
    0x7f040189, 0x7f0402b4, 0x7f040346,
    0x7f040348, 0x7f04038d, 0x7f0403f6,
    0x7f0403f7, 0x7f040401
  };
  public static final int[] attrs12 = new int[] {
    0x7f04021d, 0x7f04021e
  };
  public static final int[] attrs13 = new int[] {
    0x7f040063, 0x7f040064
  };
  public static final int[] attrs14 = new int[] {
    0x0101000e, 0x7f04004b, 0x7f04004c,
    0x7f04006e, 0x7f040169, 0x7f040176,
    0x7f040192, 0x7f040197, 0x7f0401cd,
    0x7f0401d7, 0x7f0402b3, 0x7f040330,
    0x7f040340, 0x7f04035e, 0x7f040361,
    0x7f040368, 0x7f040436
  };
  public static final int[] attrs15 = new int[] {
    0x7f040063
  };
  public static final int[] attrs16 = new int[] {
    0x7f040203, 0x7f04025b
  };
  public static final int[] attrs17 = new int[] {
    0x01010109, 0x01010200, 0x7f0401bd
  };
  public static final int[] attrs18 = new int[] {
    0x7f0402f1, 0x7f0402f3, 0x7f0402f4
  };
  public static final int[] attrs19 = new int[] {
    0x7f040044, 0x7f040045, 0x7f040046, 0x7f040047
  };
  public static final int[] attrs20 = new int[] {
    0x01010220
  };
  public static final int[] attrs21 = new int[] {
    0x010100d4, 0x010101b7, 0x010101b8,
    0x010101b9, 0x010101ba, 0x010101e5,
    0x7f04004b, 0x7f04004c, 0x7f040118,
    0x7f040169, 0x7f0401d8, 0x7f0401da,
    0x7f0401db, 0x7f0401dc, 0x7f0401df,
    0x7f0401e0, 0x7f040340, 0x7f04035e,
    0x7f040361, 0x7f04038e, 0x7f04038f
  };
  public static final int[] attrs22 = new int[] {
    0x7f0400a1, 0x7f04035c, 0x7f040371
  };
  public static final int[] attrs23 = new int[] {
    0x0101020d, 0x7f040138, 0x7f040139,
    0x7f04013a, 0x7f04013b, 0x7f0402e3,
    0x7f040336, 0x7f040450, 0x7f040451,
    0x7f040452
  };
  public static final int[] attrs24 = new int[] {
    0x010101b7, 0x010101b8, 0x010101b9,
    0x010101ba, 0x7f0401f3, 0x7f0401fc,
    0x7f0401fd, 0x7f040204, 0x7f040205,
    0x7f040209
  };
  public static final int[] attrs25 = new int[] {
    0x010101e5, 0x7f040099, 0x7f0400a3,
    0x7f0400a5, 0x7f0400a6, 0x7f0400a7,
    0x7f040340, 0x7f04035e, 0x7f040361,
    0x7f040388, 0x7f04038e, 0x7f04038f
  };
  /**
   * attrs26 and attrs27 below have the same contents; each is its own array object.
   */
  public static final int[] attrs26 = new int[] {
    0x7f04008c, 0x7f040437
  };
  public static final int[] attrs27 = new int[] {
    0x7f04008c, 0x7f040437
  };
  public static final int[] attrs28 = new int[] {
    0x7f04035e, 0x7f040361
  };
  public static final int[] attrs29 = new int[] {
    0x010104b6, 0x0101057f, 0x7f04025a
  };
  public static final int[] attrs30 = new int[] {
    0x01010034, 0x0101057f, 0x7f04025a
  };
  public static final int[] attrs31 = new int[] {
    0x7f0402de
  };
  public static final int[] attrs32 = new int[] {
    0x010100d4, 0x010100dd, 0x0101011f,
    0x7f040169, 0x7f0401c6, 0x7f0401f2,
    0x7f0401f4, 0x7f0401f6, 0x7f0401f7,
    0x7f0401f8, 0x7f0401f9, 0x7f0401fc,
    0x7f0401fd, 0x7f0401fe, 0x7f0401ff,
    0x7f040200, 0x7f040201, 0x7f040202,
    0x7f040206, 0x7f040209, 0x7f0402b8,
    0x7f04035e, 0x7f040361
  };
  public static final int[] attrs33 = new int[] {
    0x7f040298
  };
  public static final int[] attrs34 = new int[] {
    0x7f0401ee
  };
  public static final int[] attrs35 = new int[] {
    0x7f04006a
  };
  public static final int[] attrs36 = new int[] {
    0x7f040113, 0x7f040114, 0x7f040115,
    0x7f040116, 0x7f040117, 0x7f040119,
    0x7f04011a, 0x7f04011b, 0x7f04011c,
    0x7f04011d
  };
  public static final int[] attrs37 = new int[] {
    0x7f040108, 0x7f040109, 0x7f04010a,
    0x7f04010b, 0x7f04010c, 0x7f04010d,
    0x7f04010e, 0x7f04035e, 0x7f040361,
    0x7f04038e, 0x7f04038f
  };
  public static final int[] attrs38 = new int[] {
    0x0101011f, 0x7f040020, 0x7f040034,
    0x7f040048, 0x7f04004b, 0x7f04004c,
    0x7f040169, 0x7f0402af
  };
  public static final int[] attrs39 = new int[] {
    0x01010002, 0x010100f2, 0x0101014f
  };
  /**
   * The ids here run from 0x7f0403a5 to 0x7f0403bf in steps of one, except that 0x7f0403bc is not
   * present, which gives twenty-six entries rather than twenty-seven.
   */
  public static final int[] attrs40 = new int[] {
    0x7f0403a5, 0x7f0403a6, 0x7f0403a7,
    0x7f0403a8, 0x7f0403a9, 0x7f0403aa,
    0x7f0403ab, 0x7f0403ac, 0x7f0403ad,
    0x7f0403ae, 0x7f0403af, 0x7f0403b0,
    0x7f0403b1, 0x7f0403b2, 0x7f0403b3,
    0x7f0403b4, 0x7f0403b5, 0x7f0403b6,
    0x7f0403b7, 0x7f0403b8, 0x7f0403b9,
    0x7f0403ba, 0x7f0403bb, 0x7f0403bd,
    0x7f0403be, 0x7f0403bf
  };
  public static final int[] attrs41 = new int[] {
    0x01010095, 0x01010096, 0x01010097,
    0x01010098, 0x0101009a, 0x0101009b,
    0x01010161, 0x01010162, 0x01010163,
    0x01010164, 0x010103ac, 0x01010585,
    0x7f0401b3, 0x7f0401bb, 0x7f0403c4,
    0x7f0403e0
  };
  public static final int[] attrs42 = new int[] {
    0x7f0403de
  };
  /**
   * Sixty-three ids in ascending order, matching attrs43Index0 through attrs43Index62 apart from
   * positions 53 and 54.
   */
  public static final int[] attrs43 = new int[] {
    0x0101000e, 0x0101009a, 0x01010150,
    0x7f040074, 0x7f040075, 0x7f040076,
    0x7f040077, 0x7f040078, 0x7f040079,
    0x7f04007a, 0x7f04007b, 0x7f04007c,
    0x7f04007d, 0x7f04007e, 0x7f04011e,
    0x7f04011f, 0x7f040120, 0x7f040121,
    0x7f040122, 0x7f040123, 0x7f04016e,
    0x7f04016f, 0x7f040170, 0x7f040171,
    0x7f040172, 0x7f040173, 0x7f040179,
    0x7f04017a, 0x7f04017b, 0x7f04017c,
    0x7f04017d, 0x7f04017e, 0x7f04017f,
    0x7f040182, 0x7f0401c8, 0x7f0401c9,
    0x7f0401ca, 0x7f0401cb, 0x7f0401d0,
    0x7f0401d1, 0x7f0401d2, 0x7f0401d3,
    0x7f0402fa, 0x7f0402fb, 0x7f0402fc,
    0x7f0402fd, 0x7f0402fe, 0x7f04031a,
    0x7f04031b, 0x7f04031c, 0x7f04032c,
    0x7f04032d, 0x7f04032e, 0x7f04035e,
    0x7f040361, 0x7f040380, 0x7f040381,
    0x7f040382, 0x7f040383, 0x7f040384,
    0x7f040396, 0x7f040397, 0x7f040398
  };
  /**
   * attrs44 starts with 0x01010034, which is also the first id of attrs07 and attrs30, each time
   * at position 0.
   */
  public static final int[] attrs44 = new int[] {
    0x01010034, 0x7f040174, 0x7f040175
  };
}
