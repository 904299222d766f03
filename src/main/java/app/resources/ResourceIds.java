/*
 * Holds fixed integer data: int constants that name positions, and int arrays whose entries are
 * read at those positions. No code here ties a constant to an array, so a caller picks both and
 * reads array[index], and the index must be below that array's length or Java throws
 * ArrayIndexOutOfBoundsException. The index constants are compile-time constants, which Java
 * copies into each class that reads them, so a changed value reaches those classes only when they
 * are recompiled. The arrays are built once, when the class is first initialized. The class has no
 * instance state, so everything is read through its static fields.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indexes of attributes within them.
 */
public abstract class ResourceIds
{
  /**
   * Each index constant is only a position within one array and holds no value of its own. Many
   * constants share a number, such as indexA = 7 and indexM = 7, because each counts from zero
   * inside a different array. Reordering, inserting into or removing from an array shifts the
   * entries after that point, so every constant used with that array must be moved by the same
   * amount, or reads will quietly return a neighbouring entry instead of failing.
   */
  public static final int indexA = 7;
  public static final int indexA0 = 13;
  public static final int indexA3 = 8;
  public static final int indexA4 = 10;
  /**
   * The constants ending in 5, from indexA5 = 0 through indexZ5 = 25, form one unbroken run in
   * alphabetical order. Used together they need an array of at least 26 entries; with a shorter
   * array the higher ones, for example indexZ5 = 25 on a 25-entry array, throw
   * ArrayIndexOutOfBoundsException.
   */
  public static final int indexA5 = 0;
  public static final int indexA6 = 9;
  /**
   * A value of 63 is valid only for an array with at least 64 entries. Most arrays below are far
   * shorter; styleableArrayR, with 127 entries, is one that is long enough.
   */
  public static final int indexA7 = 63;
  public static final int indexB = 8;
  public static final int indexB0 = 14;
  public static final int indexB3 = 9;
  public static final int indexB4 = 11;
  public static final int indexB5 = 1;
  public static final int indexB6 = 10;
  /**
   * 64 is the largest index value in the class, so any array it is used with needs at least 65
   * entries.
   */
  public static final int indexB7 = 64;
  public static final int indexC = 9;
  public static final int indexC0 = 15;
  public static final int indexC4 = 12;
  public static final int indexC5 = 2;
  public static final int indexC6 = 11;
  public static final int indexD = 10;
  public static final int indexD0 = 16;
  public static final int indexD4 = 13;
  public static final int indexD5 = 3;
  public static final int indexD6 = 12;
  /**
   * The group ending in 7 starts again from zero: indexD7 = 0, indexE7 = 1 and indexF7 = 2 count
   * from the start of their own array, independent of the larger values held by other names ending
   * in 7.
   */
  public static final int indexD7 = 0;
  public static final int indexE = 11;
  public static final int indexE0 = 17;
  /**
   * indexE3 and indexI3 are both 0, as are several other names ending in 3. A shared value causes
   * no conflict, since each name is meant for its own array's position 0.
   */
  public static final int indexE3 = 0;
  public static final int indexE5 = 4;
  public static final int indexE6 = 13;
  public static final int indexE7 = 1;
  /**
   * The constants ending in 0 climb by one from indexA0 = 13 to indexY0 = 37. indexZ0 then jumps
   * to 39, and the run continues with indexLowerA1 = 40 and indexLowerB1 = 41, so nothing here
   * names position 38.
   */
  public static final int indexF0 = 18;
  public static final int indexF3 = 1;
  public static final int indexF5 = 5;
  /**
   * The constants ending in 6 run without a gap from indexA6 = 9 up to indexZ6 = 34, one step per
   * letter. The top of that run needs an array of at least 35 entries.
   */
  public static final int indexF6 = 14;
  public static final int indexF7 = 2;
  public static final int indexG = 1;
  public static final int indexG0 = 19;
  public static final int indexG5 = 6;
  public static final int indexG6 = 15;
  public static final int indexH = 2;
  public static final int indexH0 = 20;
  public static final int indexH5 = 7;
  public static final int indexH6 = 16;
  public static final int indexI = 3;
  public static final int indexI0 = 21;
  public static final int indexI3 = 0;
  public static final int indexI5 = 8;
  public static final int indexI6 = 17;
  public static final int indexJ = 4;
  public static final int indexJ0 = 22;
  /**
   * indexJ1 and indexJ2 are both 0. Names that differ only in their trailing digit are not
   * neighbours in any array, so one cannot be derived from another by adding or subtracting.
   */
  public static final int indexJ1 = 0;
  public static final int indexJ2 = 0;
  public static final int indexJ3 = 1;
  public static final int indexJ5 = 9;
  public static final int indexJ6 = 18;
  public static final int indexK = 5;
  public static final int indexK0 = 23;
  public static final int indexK1 = 2;
  public static final int indexK5 = 10;
  public static final int indexK6 = 19;
  public static final int indexL = 6;
  public static final int indexL0 = 24;
  public static final int indexL1 = 3;
  public static final int indexL2 = 0;
  public static final int indexL3 = 0;
  public static final int indexL5 = 11;
  public static final int indexL6 = 20;
  public static final int indexM = 7;
  public static final int indexM0 = 25;
  public static final int indexM1 = 4;
  public static final int indexM2 = 1;
  public static final int indexM3 = 1;
  public static final int indexM4 = 0;
  public static final int indexM5 = 12;
  public static final int indexM6 = 21;
  public static final int indexN = 8;
  public static final int indexN0 = 26;
  public static final int indexN1 = 5;
  public static final int indexN2 = 2;
  public static final int indexN5 = 13;
  public static final int indexN6 = 22;
  public static final int indexO0 = 27;
  public static final int indexO2 = 3;
  public static final int indexO3 = 0;
  public static final int indexO5 = 14;
  public static final int indexO6 = 23;
  public static final int indexP0 = 28;
  public static final int indexP1 = 0;
  public static final int indexP2 = 4;
  public static final int indexP3 = 1;
  public static final int indexP5 = 15;
  public static final int indexP6 = 24;
  public static final int indexQ = 0;
  public static final int indexQ0 = 29;
  public static final int indexQ1 = 1;
  public static final int indexQ2 = 5;
  public static final int indexQ3 = 2;
  public static final int indexQ5 = 16;
  public static final int indexQ6 = 25;
  public static final int indexR = 1;
  public static final int indexR0 = 30;
  public static final int indexR2 = 6;
  public static final int indexR5 = 17;
  public static final int indexR6 = 26;
  public static final int indexS0 = 31;
  public static final int indexS1 = 0;
  public static final int indexS2 = 7;
  public static final int indexS3 = 0;
  public static final int indexS4 = 0;
  public static final int indexS5 = 18;
  public static final int indexS6 = 27;
  public static final int indexT = 0;
  public static final int indexT0 = 32;
  public static final int indexT1 = 1;
  public static final int indexT2 = 8;
  public static final int indexT3 = 1;
  public static final int indexT5 = 19;
  public static final int indexT6 = 28;
  public static final int indexU = 1;
  public static final int indexU0 = 33;
  public static final int indexU1 = 2;
  public static final int indexU2 = 9;
  public static final int indexU3 = 2;
  public static final int indexU5 = 20;
  public static final int indexU6 = 29;
  public static final int indexV = 2;
  public static final int indexV0 = 34;
  public static final int indexV1 = 3;
  public static final int indexV2 = 10;
  public static final int indexV4 = 0;
  public static final int indexV5 = 21;
  public static final int indexV6 = 30;
  public static final int indexW = 3;
  public static final int indexW0 = 35;
  public static final int indexW1 = 4;
  public static final int indexW2 = 11;
  public static final int indexW4 = 1;
  public static final int indexW5 = 22;
  public static final int indexW6 = 31;
  public static final int indexX = 4;
  public static final int indexX0 = 36;
  public static final int indexX1 = 5;
  public static final int indexX2 = 12;
  public static final int indexX3 = 0;
  public static final int indexX4 = 2;
  public static final int indexX5 = 23;
  public static final int indexX6 = 32;
  public static final int indexY = 5;
  public static final int indexY0 = 37;
  public static final int indexY1 = 6;
  public static final int indexY2 = 13;
  public static final int indexY3 = 1;
  public static final int indexY4 = 3;
  public static final int indexY5 = 24;
  public static final int indexY6 = 33;
  public static final int indexZ = 6;
  /**
   * Y0 is 37 and Z0 is 39. An edit that assumes these letters are consecutive, such as computing
   * indexY0 + 1, lands on 38 rather than on indexZ0.
   */
  public static final int indexZ0 = 39;
  public static final int indexZ1 = 7;
  public static final int indexZ2 = 14;
  public static final int indexZ3 = 2;
  public static final int indexZ4 = 4;
  public static final int indexZ5 = 25;
  public static final int indexZ6 = 34;
  /**
   * The lower-case group repeats the letter and digit pattern with separate values. indexLowerA0 =
   * 7 and indexA0 = 13 are unrelated, so the case of the letter must match the constant the
   * calling code means.
   */
  public static final int indexLowerA0 = 7;
  /**
   * 40 belongs with the run ending at indexZ0 = 39, not with the small indexLowerA0 = 7 just
   * above. Grouping by suffix digit alone would give the wrong sequence here.
   */
  public static final int indexLowerA1 = 40;
  public static final int indexLowerA2 = 8;
  public static final int indexLowerA3 = 15;
  public static final int indexLowerA5 = 5;
  public static final int indexLowerA7 = 35;
  public static final int indexLowerB0 = 8;
  public static final int indexLowerB1 = 41;
  public static final int indexLowerB2 = 9;
  public static final int indexLowerB3 = 16;
  public static final int indexLowerB5 = 6;
  /**
   * indexLowerB6 is 0 even though indexB6 is 10. Positions in the lower-case sets count from the
   * start of their own arrays.
   */
  public static final int indexLowerB6 = 0;
  public static final int indexLowerB7 = 36;
  public static final int indexLowerC0 = 9;
  public static final int indexLowerC2 = 10;
  public static final int indexLowerC3 = 19;
  public static final int indexLowerC5 = 7;
  public static final int indexLowerC6 = 1;
  public static final int indexLowerC7 = 37;
  public static final int indexLowerD0 = 10;
  public static final int indexLowerD1 = 0;
  public static final int indexLowerD2 = 11;
  public static final int indexLowerD3 = 20;
  public static final int indexLowerD5 = 8;
  public static final int indexLowerD6 = 2;
  public static final int indexLowerD7 = 38;
  public static final int indexLowerE0 = 11;
  public static final int indexLowerE1 = 1;
  public static final int indexLowerE2 = 12;
  public static final int indexLowerE5 = 9;
  public static final int indexLowerE6 = 3;
  public static final int indexLowerE7 = 39;
  public static final int indexLowerF0 = 12;
  public static final int indexLowerF1 = 2;
  public static final int indexLowerF2 = 15;
  public static final int indexLowerF3 = 0;
  public static final int indexLowerF6 = 4;
  public static final int indexLowerF7 = 40;
  public static final int indexLowerG0 = 13;
  public static final int indexLowerG1 = 3;
  public static final int indexLowerG2 = 16;
  public static final int indexLowerG3 = 1;
  public static final int indexLowerG6 = 5;
  public static final int indexLowerG7 = 41;
  public static final int indexLowerH0 = 14;
  public static final int indexLowerH1 = 4;
  public static final int indexLowerH3 = 2;
  public static final int indexLowerH6 = 6;
  public static final int indexLowerH7 = 42;
  public static final int indexLowerI0 = 15;
  public static final int indexLowerI1 = 5;
  public static final int indexLowerI2 = 0;
  public static final int indexLowerI6 = 7;
  public static final int indexLowerI7 = 43;
  public static final int indexLowerJ0 = 16;
  public static final int indexLowerJ1 = 6;
  public static final int indexLowerJ3 = 1;
  public static final int indexLowerJ5 = 0;
  public static final int indexLowerJ6 = 8;
  public static final int indexLowerJ7 = 44;
  public static final int indexLowerK0 = 17;
  public static final int indexLowerK2 = 0;
  public static final int indexLowerK3 = 2;
  public static final int indexLowerK4 = 0;
  public static final int indexLowerK5 = 1;
  public static final int indexLowerK6 = 9;
  public static final int indexLowerK7 = 45;
  public static final int indexLowerL1 = 0;
  public static final int indexLowerL2 = 1;
  public static final int indexLowerL3 = 3;
  public static final int indexLowerL4 = 1;
  public static final int indexLowerL5 = 2;
  public static final int indexLowerL6 = 10;
  public static final int indexLowerL7 = 46;
  public static final int indexLowerM1 = 1;
  public static final int indexLowerM3 = 4;
  public static final int indexLowerM4 = 2;
  public static final int indexLowerM5 = 3;
  public static final int indexLowerM6 = 12;
  public static final int indexLowerM7 = 47;
  public static final int indexLowerN1 = 2;
  public static final int indexLowerN3 = 6;
  public static final int indexLowerN4 = 3;
  public static final int indexLowerN5 = 4;
  public static final int indexLowerN6 = 14;
  public static final int indexLowerN7 = 48;
  /**
   * From indexLowerO0 the lower-case constants ending in 0 start again at 0 and climb by one to
   * indexLowerZ0 = 12. This is separate from the earlier run, which reached 17 at indexLowerK0.
   */
  public static final int indexLowerO0 = 0;
  public static final int indexLowerO3 = 7;
  public static final int indexLowerO4 = 4;
  public static final int indexLowerO5 = 5;
  public static final int indexLowerO7 = 49;
  public static final int indexLowerP0 = 1;
  public static final int indexLowerP1 = 0;
  public static final int indexLowerP2 = 0;
  public static final int indexLowerP3 = 8;
  public static final int indexLowerP5 = 6;
  public static final int indexLowerP6 = 0;
  public static final int indexLowerP7 = 50;
  public static final int indexLowerQ0 = 3;
  public static final int indexLowerQ1 = 1;
  public static final int indexLowerQ2 = 1;
  public static final int indexLowerQ3 = 9;
  public static final int indexLowerQ4 = 0;
  public static final int indexLowerQ5 = 7;
  public static final int indexLowerQ7 = 51;
  public static final int indexLowerR0 = 4;
  public static final int indexLowerR2 = 2;
  public static final int indexLowerR4 = 1;
  public static final int indexLowerR6 = 0;
  public static final int indexLowerR7 = 52;
  public static final int indexLowerS0 = 5;
  public static final int indexLowerS1 = 0;
  public static final int indexLowerS3 = 0;
  public static final int indexLowerS4 = 2;
  public static final int indexLowerS6 = 1;
  public static final int indexLowerS7 = 53;
  /**
   * The unsuffixed lower-case names run from indexLowerT = 0 to indexLowerZ = 6, so an array read
   * with all of them needs at least 7 entries.
   */
  public static final int indexLowerT = 0;
  public static final int indexLowerT0 = 6;
  public static final int indexLowerT1 = 1;
  public static final int indexLowerT3 = 1;
  public static final int indexLowerT4 = 3;
  public static final int indexLowerT6 = 2;
  public static final int indexLowerT7 = 54;
  public static final int indexLowerU = 1;
  public static final int indexLowerU0 = 7;
  public static final int indexLowerU1 = 2;
  public static final int indexLowerU3 = 2;
  public static final int indexLowerU4 = 4;
  public static final int indexLowerU6 = 3;
  /**
   * The constants ending in 7 climb by one to indexLowerT7 = 54, then jump to indexLowerU7 = 57,
   * leaving 55 and 56 unnamed. The run goes on to indexLowerZ7 = 62 and then indexA7 = 63 and
   * indexB7 = 64.
   */
  public static final int indexLowerU7 = 57;
  public static final int indexLowerV = 2;
  public static final int indexLowerV0 = 8;
  public static final int indexLowerV3 = 3;
  public static final int indexLowerV4 = 5;
  public static final int indexLowerV6 = 4;
  public static final int indexLowerV7 = 58;
  public static final int indexLowerW = 3;
  public static final int indexLowerW0 = 9;
  public static final int indexLowerW3 = 4;
  public static final int indexLowerW4 = 6;
  public static final int indexLowerW6 = 5;
  public static final int indexLowerW7 = 59;
  public static final int indexLowerX = 4;
  public static final int indexLowerX0 = 10;
  public static final int indexLowerX3 = 5;
  public static final int indexLowerX4 = 7;
  public static final int indexLowerX6 = 6;
  public static final int indexLowerX7 = 60;
  public static final int indexLowerY = 5;
  public static final int indexLowerY0 = 11;
  public static final int indexLowerY3 = 6;
  public static final int indexLowerY4 = 8;
  public static final int indexLowerY6 = 7;
  public static final int indexLowerY7 = 61;
  public static final int indexLowerZ = 6;
  public static final int indexLowerZ0 = 12;
  public static final int indexLowerZ3 = 7;
  public static final int indexLowerZ4 = 9;
  public static final int indexLowerZ6 = 8;
  public static final int indexLowerZ7 = 62;
  /**
   * Array with 29 entries in ascending order, so valid positions are 0 through 28. Its entries
   * 2130968642 and 2130968649 also open styleableArrayE, but shared values do not share positions:
   * 2130969095 is at position 13 here and at position 3 in styleableArrayE, so an index meant for
   * one array must not be used on the other.
   */
  public static final int styleableArrayA[] = {
    2130968642, 2130968649, 2130968650, 2130968877, 2130968878, 2130968879,
    2130968880, 2130968881, 2130968882, 2130968920, 2130968944, 2130968945,
    2130968981, 2130969095, 2130969102, 2130969108, 2130969109, 2130969113,
    2130969127, 2130969150, 2130969276, 2130969402, 2130969452, 2130969469,
    2130969470, 2130969587, 2130969591, 2130969715, 2130969728
  };
  /**
   * Array with exactly one entry, so only position 0 is valid. The same value, 16842931, is also
   * at position 0 of styleableArrayE1, styleableArrayD2 and styleableArrayF4.
   */
  public static final int styleableArrayB[] = {
    16842931
  };
  /**
   * Array with a single entry. Its value is also the first entry of styleableArrayLowerM0, where
   * it is followed by 12 more.
   */
  public static final int styleableArrayC[] = {
    16843071
  };
  /**
   * This array has no entries: its length is 0, a loop over it runs zero times, and reading any
   * position, even 0, throws ArrayIndexOutOfBoundsException.
   */
  public static final int styleableArrayD[] = {
  };
  /**
   * Array with six entries, valid positions 0 to 5. Five of them also appear in styleableArrayA,
   * while 2130968815 at position 2 does not.
   */
  public static final int styleableArrayE[] = {
    2130968642, 2130968649, 2130968815, 2130969095, 2130969591, 2130969728
  };
  public static final int styleableArrayF[] = {
    2130969007, 2130969133
  };
  /**
   * Array with eight entries, valid positions 0 to 7. It holds one value from the 1684… range
   * first, followed by seven from the 2130… range, all in ascending order.
   */
  public static final int styleableArrayG[] = {
    16842994, 2130968700, 2130968701, 2130969265, 2130969266, 2130969398,
    2130969545, 2130969547
  };
  /**
   * Array with six entries. styleableArrayLowerT5 holds the same six values in the same order but
   * is a separate array object, so the two compare unequal with == while Arrays.equals reports
   * them equal.
   */
  public static final int styleableArrayH[] = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * Array with two entries. Its value 16843161 sits at position 1 here but at position 0 in
   * styleableArrayJ and styleableArrayLowerU5, another case where one value has a different index
   * in each array.
   */
  public static final int styleableArrayI[] = {
    16842960, 16843161
  };
  public static final int styleableArrayJ[] = {
    16843161, 16843849, 16843850, 16843851
  };
  /**
   * Array with eight entries. 2130968981 is at position 3 here, position 12 in styleableArrayA and
   * position 0 in styleableArrayH1.
   */
  public static final int styleableArrayK[] = {
    16842964, 16843919, 16844096, 2130968981, 2130969008, 2130969255, 2130969256,
    2130969577
  };
  public static final int styleableArrayL[] = {
    2130969571, 2130969572, 2130969574, 2130969575
  };
  public static final int styleableArrayM[] = {
    2130969251, 2130969252, 2130969253
  };
  public static final int styleableArrayN[] = {
    16843033, 2130969562, 2130969713, 2130969714
  };
  public static final int styleableArrayO[] = {
    16843074, 2130969705, 2130969706, 2130969707
  };
  public static final int styleableArrayP[] = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  /**
   * Array with 22 entries in ascending order, valid positions 0 to 21. It ends with the same four
   * values that close styleableArrayLowerA6, but 2130969074 is at position 16 here and at position
   * 12 there.
   */
  public static final int styleableArrayQ[] = {
    16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640,
    2130968960, 2130968961, 2130968962, 2130968963, 2130968965, 2130968966,
    2130968967, 2130968968, 2130968985, 2130969041, 2130969074, 2130969083,
    2130969178, 2130969258, 2130969640, 2130969689
  };
  /**
   * The longest array in the class, with 127 entries (positions 0 to 126), in ascending order. It
   * is one of the few arrays long enough for the highest index values such as 63 and 64.
   */
  public static final int styleableArrayR[] = {
    16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579,
    2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
    2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592,
    2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
    2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
    2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968614,
    2130968615, 2130968616, 2130968617, 2130968635, 2130968675, 2130968693,
    2130968694, 2130968695, 2130968696, 2130968697, 2130968703, 2130968704,
    2130968770, 2130968779, 2130968828, 2130968829, 2130968830, 2130968832,
    2130968833, 2130968834, 2130968835, 2130968852, 2130968854, 2130968865,
    2130968892, 2130968935, 2130968940, 2130968941, 2130968950, 2130968955,
    2130968972, 2130968973, 2130968977, 2130968978, 2130968980, 2130969108,
    2130969125, 2130969261, 2130969262, 2130969263, 2130969264, 2130969267,
    2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
    2130969274, 2130969275, 2130969429, 2130969430, 2130969431, 2130969451,
    2130969453, 2130969474, 2130969476, 2130969477, 2130969478, 2130969498,
    2130969501, 2130969503, 2130969504, 2130969559, 2130969560, 2130969604,
    2130969663, 2130969665, 2130969666, 2130969667, 2130969669, 2130969670,
    2130969671, 2130969672, 2130969678, 2130969679, 2130969730, 2130969731,
    2130969733, 2130969734, 2130969766, 2130969776, 2130969777, 2130969778,
    2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784,
    2130969785
  };
  /**
   * Array with twelve entries, valid positions 0 to 11.
   */
  public static final int styleableArrayS[] = {
    2130968643, 2130968653, 2130968654, 2130968656, 2130968657, 2130968658,
    2130969110, 2130969111, 2130969342, 2130969409, 2130969764, 2130969765
  };
  public static final int styleableArrayUpperF[] = {
    16843065, 2130969100, 2130969128, 2130969354, 2130969534, 2130969536,
    2130969742, 2130969745, 2130969747
  };
  public static final int styleableArrayUpperO[] = {
    2130968651, 2130968981, 2130969025, 2130969026, 2130969027, 2130969028,
    2130969029, 2130969103, 2130969401, 2130969422, 2130969424, 2130969425
  };
  public static final int styleableArrayUpperP[] = {
    16843072, 2130969144
  };
  /**
   * Array with 19 entries, valid positions 0 to 18. Its positions 13 to 16 hold exactly the four
   * values of styleableArrayV2, and its last two values, at positions 17 and 18, are the two
   * values of styleableArrayK3, which that array holds at positions 0 and 1.
   */
  public static final int styleableArrayUpperS[] = {
    16843039, 16843040, 16843840, 2130968651, 2130968665, 2130968666, 2130968667,
    2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130969090,
    2130969422, 2130969424, 2130969425, 2130969428, 2130969507, 2130969510
  };
  public static final int styleableArrayLowerL0[] = {
    2130968623
  };
  public static final int styleableArrayLowerM0[] = {
    16843071, 16843072, 2130968707, 2130968708, 2130968709, 2130968711,
    2130968712, 2130968713, 2130968883, 2130968884, 2130968886, 2130968887,
    2130968889
  };
  /**
   * Array with 42 entries, valid positions 0 to 41. Index values up to 41 fit here, but not the
   * values of 42 and above used in the constants ending in 7.
   */
  public static final int styleableArrayLowerN0[] = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
    2130968773, 2130968774, 2130968777, 2130968778, 2130968780, 2130968781,
    2130968782, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788,
    2130968789, 2130968790, 2130968795, 2130968796, 2130968797, 2130968799,
    2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813,
    2130968814, 2130968997, 2130969101, 2130969114, 2130969119, 2130969488,
    2130969507, 2130969510, 2130969541, 2130969680, 2130969690
  };
  public static final int styleableArrayLowerC1[] = {
    2130968772, 2130968791, 2130968792, 2130968793, 2130969505, 2130969548,
    2130969550
  };
  public static final int styleableArrayLowerK1[] = {
    2130969129, 2130969131, 2130969132
  };
  public static final int styleableArrayLowerO1[] = {
    2130968804, 2130968807
  };
  public static final int styleableArrayLowerR1[] = {
    2130968805, 2130969324, 2130969506
  };
  public static final int styleableArrayLowerV1[] = {
    2130968819, 2130968820, 2130968821, 2130968890, 2130969010, 2130969011,
    2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
    2130969024, 2130969085, 2130969346, 2130969493, 2130969495, 2130969578,
    2130969715, 2130969717, 2130969718, 2130969725, 2130969729
  };
  public static final int styleableArrayLowerW1[] = {
    2130969187, 2130969188
  };
  public static final int styleableArrayLowerX1[] = {
    16843173, 16843551, 16844359, 2130968624, 2130969174
  };
  public static final int styleableArrayLowerY1[] = {
    16843015, 2130968698, 2130968705, 2130968706
  };
  /**
   * Array with 110 entries, valid positions 0 to 109. Its first thirteen values are the same as
   * those of styleableArrayC1. After them, C1 inserts two extra values, so from there on a value
   * sits two positions later in C1: 16843551 is at 13 here and 15 in C1.
   */
  public static final int styleableArrayLowerZ1[] = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
    16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551,
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
    16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627,
    2130968660, 2130968661, 2130968662, 2130968765, 2130968872, 2130968873,
    2130968959, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
    2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064,
    2130969065, 2130969066, 2130969068, 2130969069, 2130969070, 2130969071,
    2130969072, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
    2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
    2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205,
    2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
    2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
    2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
    2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
    2130969230, 2130969232, 2130969233, 2130969237, 2130969238, 2130969239,
    2130969240, 2130969241, 2130969242, 2130969379, 2130969380, 2130969437,
    2130969445, 2130969751, 2130969753, 2130969767
  };
  /**
   * Large array that begins with 16842948, as styleableArrayLowerZ1, styleableArrayC1 and
   * styleableArrayB2 do. It runs through much the same 2130969189 block as those arrays, but it
   * has a different mix of entries before that block, so positions inside the block are not the
   * same across the arrays.
   */
  public static final int styleableArrayA1[] = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
    16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840,
    2130968660, 2130968661, 2130968662, 2130968765, 2130968869, 2130968872,
    2130968873, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
    2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064,
    2130969065, 2130969066, 2130969068, 2130969069, 2130969070, 2130969071,
    2130969072, 2130969180, 2130969189, 2130969190, 2130969191, 2130969192,
    2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
    2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
    2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
    2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
    2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
    2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
    2130969229, 2130969230, 2130969232, 2130969233, 2130969237, 2130969238,
    2130969239, 2130969240, 2130969241, 2130969242, 2130969249
  };
  public static final int styleableArrayB1[] = {
    2130968875, 2130969449
  };
  /**
   * Array that has 16843189 and 16843190 at positions 13 and 14, which styleableArrayLowerZ1
   * lacks. Any index that works for LowerZ1 past position 12 must be two higher to find the same
   * value here.
   */
  public static final int styleableArrayC1[] = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
    16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189,
    16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
    16843840, 2130968627, 2130968660, 2130968661, 2130968662, 2130968765,
    2130968872, 2130968873, 2130968934, 2130968959, 2130969054, 2130969055,
    2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
    2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969068,
    2130969069, 2130969070, 2130969071, 2130969072, 2130969189, 2130969190,
    2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
    2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
    2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
    2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
    2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
    2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
    2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233,
    2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
    2130969379, 2130969380, 2130969437, 2130969445, 2130969751, 2130969753
  };
  public static final int styleableArrayD1[] = {
    2130969173, 2130969576
  };
  public static final int styleableArrayE1[] = {
    16842931, 2130969184, 2130969185, 2130969186, 2130969231, 2130969243,
    2130969244
  };
  public static final int styleableArrayF1[] = {
    2130968634, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918,
    2130968919, 2130968921, 2130968922
  };
  public static final int styleableArrayG1[] = {
    2130968632, 2130968633, 2130968659, 2130968827, 2130968964, 2130969089,
    2130969558, 2130969693
  };
  /**
   * Single-entry array, so only position 0 is valid. Its value, 2130968981, appears in several
   * longer arrays at other positions, such as 1 in styleableArrayI1 and 3 in styleableArrayK.
   */
  public static final int styleableArrayH1[] = {
    2130968981
  };
  public static final int styleableArrayI1[] = {
    2130968818, 2130968981, 2130969018, 2130969101, 2130969541, 2130969546
  };
  public static final int styleableArrayO1[] = {
    2130968663, 2130968664
  };
  public static final int styleableArrayR1[] = {
    16842766, 2130968651, 2130968652, 2130968674, 2130968981, 2130968997,
    2130969030, 2130969031, 2130969101, 2130969112, 2130969344, 2130969468,
    2130969488, 2130969507, 2130969510, 2130969541, 2130969760
  };
  /**
   * Single-entry array whose value is position 0 of styleableArrayO1. O1 has one more entry, at
   * position 1, so index 1 is valid there and out of range here.
   */
  public static final int styleableArrayH2[] = {
    2130968663
  };
  public static final int styleableArrayJ2[] = {
    2130969161, 2130969259
  };
  /**
   * Seven consecutive values from 2130969075 to 2130969081, valid positions 0 to 6. Because they
   * are consecutive, position i holds 2130969075 + i, for example 2130969078 at position 3. This
   * holds only while the run stays unbroken.
   */
  public static final int styleableArrayM2[] = {
    2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
    2130969081
  };
  public static final int styleableArrayN2[] = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969082,
    2130969083, 2130969084, 2130969758
  };
  public static final int styleableArrayO2[] = {
    16843017, 16843264, 2130969086
  };
  public static final int styleableArrayS2[] = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
    16843275, 16844048, 16844049, 16844050, 16844051
  };
  public static final int styleableArrayT2[] = {
    16843173, 16844052
  };
  public static final int styleableArrayU2[] = {
    2130968626, 2130968692, 2130968891, 2130968911, 2130969420, 2130969489,
    2130969490, 2130969491, 2130969769
  };
  public static final int styleableArrayV2[] = {
    2130969422, 2130969424, 2130969425, 2130969428
  };
  /**
   * Array with 18 entries. Positions 1 to 11 hold exactly the eleven values of styleableArrayI7,
   * so an index into I7 reads the same value here only after adding 1.
   */
  public static final int styleableArrayW2[] = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
    16843558, 16843559, 16843560, 16843770, 16843840, 2130968913, 2130969088,
    2130969379, 2130969381, 2130969751, 2130969753
  };
  /**
   * Array with 20 entries. Its first 16 values match styleableArrayZ2. The tails differ: this
   * array ends 2130969771 to 2130969774, while Z2 ends 2130969770 to 2130969773. So 2130969771 is
   * at position 16 here and at 17 in Z2.
   */
  public static final int styleableArrayX2[] = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968913, 2130969088, 2130969379, 2130969381,
    2130969751, 2130969753, 2130969771, 2130969772, 2130969773, 2130969774
  };
  public static final int styleableArrayY2[] = {
    2130968913, 2130968959, 2130969088, 2130969171, 2130969381, 2130969437,
    2130969439, 2130969440, 2130969441, 2130969442, 2130969551, 2130969751
  };
  /**
   * Array with 20 entries that shares its first 16 values with styleableArrayX2. It inserts
   * 2130969770 at position 16, which moves each later shared value one place further along than in
   * X2.
   */
  public static final int styleableArrayZ2[] = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968913, 2130969088, 2130969379, 2130969381,
    2130969751, 2130969753, 2130969770, 2130969771, 2130969772, 2130969773
  };
  public static final int styleableArrayA2[] = {
    2130969088, 2130969381, 2130969382, 2130969383, 2130969411, 2130969413,
    2130969414, 2130969755, 2130969756, 2130969757
  };
  public static final int styleableArrayB2[] = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843701, 16843702, 2130968660, 2130968661, 2130968662, 2130968765,
    2130968872, 2130968873, 2130969189, 2130969190, 2130969191, 2130969192,
    2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
    2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
    2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
    2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
    2130969217, 2130969218, 2130969219, 2130969221, 2130969222, 2130969223,
    2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
    2130969230, 2130969232, 2130969233, 2130969237, 2130969238, 2130969239,
    2130969240, 2130969241, 2130969242, 2130969343, 2130969348, 2130969353,
    2130969357
  };
  public static final int styleableArrayC2[] = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968945, 2130968953,
    2130969349, 2130969540
  };
  public static final int styleableArrayD2[] = {
    16842931, 16842996, 16842997, 16843137
  };
  public static final int styleableArrayE2[] = {
    2130969126, 2130969130
  };
  public static final int styleableArrayF2[] = {
    16843436, 16843437
  };
  public static final int styleableArrayG2[] = {
    2130968644, 2130968645, 2130968646, 2130968647
  };
  /**
   * Six consecutive values from 2130969296 to 2130969301, so position i holds 2130969296 + i,
   * valid for i from 0 to 5.
   */
  public static final int styleableArrayH2Upper[] = {
    2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301
  };
  /**
   * Single-entry array. Its value 16843296 is at position 2 of styleableArrayT4.
   */
  public static final int styleableArrayI2[] = {
    16843296
  };
  public static final int styleableArrayK2[] = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968651,
    2130968652, 2130968899, 2130968981, 2130969113, 2130969115, 2130969116,
    2130969117, 2130969120, 2130969121, 2130969488, 2130969507, 2130969510,
    2130969579, 2130969580
  };
  public static final int styleableArrayE3[] = {
    2130968771, 2130969505, 2130969550
  };
  public static final int styleableArrayI3[] = {
    16843277, 2130968923, 2130968924, 2130968925, 2130968926, 2130969408,
    2130969475, 2130969786, 2130969787, 2130969788
  };
  public static final int styleableArrayR3[] = {
    16843191, 16843192, 16843193, 16843194, 2130969142, 2130969154, 2130969155,
    2130969162, 2130969163, 2130969167
  };
  public static final int styleableArrayC3[] = {
    16843237, 2130968710, 2130968773, 2130968775, 2130968776, 2130968777,
    2130969488, 2130969507, 2130969510, 2130969573, 2130969579, 2130969580
  };
  /**
   * Two entries, identical in value and order to styleableArrayH3. 2130968705 is at position 0
   * here and at position 2 in styleableArrayLowerY1.
   */
  public static final int styleableArrayD3[] = {
    2130968705, 2130969761
  };
  public static final int styleableArrayG3[] = {
    2130968946, 2130968951, 2130968952, 2130968954
  };
  /**
   * Separate array object with the same two values as styleableArrayD3. Changing an entry in one
   * does not change the other.
   */
  public static final int styleableArrayH3[] = {
    2130968705, 2130969761
  };
  /**
   * Two entries. The same pair ends styleableArrayUpperS, at positions 17 and 18, and appears in
   * several other arrays at other offsets.
   */
  public static final int styleableArrayK3[] = {
    2130969507, 2130969510
  };
  /**
   * Three entries. The last two match those of styleableArrayR3Upper and only the first value
   * differs, so positions 1 and 2 read the same values in both arrays.
   */
  public static final int styleableArrayN3[] = {
    16843958, 16844159, 2130969258
  };
  /**
   * Three entries whose first value is also position 0 of styleableArrayP and styleableArrayQ. Its
   * other two values match positions 1 and 2 of styleableArrayN3.
   */
  public static final int styleableArrayR3Upper[] = {
    16842804, 16844159, 2130969258
  };
  public static final int styleableArrayV3[] = {
    2130968806, 2130969172
  };
  public static final int styleableArrayW3[] = {
    2130969401, 2130969588, 2130969716
  };
  public static final int styleableArrayLowerA4[] = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  public static final int styleableArrayLowerB4[] = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
    16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589,
    2130968609, 2130968611, 2130968625, 2130968876, 2130969120, 2130969121,
    2130969410, 2130969535, 2130969736
  };
  public static final int styleableArrayLowerC4[] = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
    2130969467, 2130969581
  };
  /**
   * Six consecutive values from 2130969358 to 2130969363, valid positions 0 to 5.
   */
  public static final int styleableArrayLowerD4[] = {
    2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363
  };
  public static final int styleableArrayLowerE4[] = {
    2130968627, 2130968959, 2130969378, 2130969380, 2130969437, 2130969751
  };
  public static final int styleableArrayLowerF4[] = {
    2130969412, 2130969415
  };
  public static final int styleableArrayLowerG4[] = {
    2130968630, 2130968912, 2130969180, 2130969364, 2130969379, 2130969542
  };
  public static final int styleableArrayLowerH4[] = {
    2130968927, 2130969181
  };
  public static final int styleableArrayLowerI4[] = {
    2130969637, 2130969638, 2130969639
  };
  public static final int styleableArrayLowerJ4[] = {
    16843093, 16843097, 16843173, 2130969295, 2130969507
  };
  public static final int styleableArrayLowerP4[] = {
    2130968651, 2130968981, 2130969140, 2130969141, 2130969146, 2130969147,
    2130969151, 2130969152, 2130969153, 2130969165, 2130969166, 2130969167,
    2130969177, 2130969350
  };
  public static final int styleableArrayE4[] = {
    2130969094, 2130969149, 2130969351
  };
  public static final int styleableArrayF4[] = {
    16842931, 16842964, 16842973, 16843039, 2130968677, 2130968951, 2130968952,
    2130968970, 2130968981, 2130969094, 2130969141, 2130969143, 2130969145,
    2130969146, 2130969147, 2130969148, 2130969154, 2130969155, 2130969156,
    2130969157, 2130969158, 2130969159, 2130969160, 2130969164, 2130969167,
    2130969168, 2130969350, 2130969507, 2130969510, 2130969582, 2130969583,
    2130969584, 2130969585, 2130969737
  };
  public static final int styleableArrayG4[] = {
    2130968803, 2130969636
  };
  public static final int styleableArrayH4[] = {
    2130968956, 2130968957, 2130968958, 2130969257, 2130969339, 2130969347,
    2130969384, 2130969406, 2130969416, 2130969738, 2130969739, 2130969740
  };
  public static final int styleableArrayI4[] = {
    16843126, 16843465, 2130969419
  };
  public static final int styleableArrayJ4[] = {
    2130969570
  };
  public static final int styleableArrayK4[] = {
    16842972, 16843551, 2130969220, 2130969379, 2130969767
  };
  public static final int styleableArrayL4[] = {
    2130969324
  };
  public static final int styleableArrayN4[] = {
    2130969355, 2130969763
  };
  public static final int styleableArrayO4[] = {
    2130969421, 2130969427
  };
  public static final int styleableArrayP4[] = {
    16842948, 16842987, 16842993, 2130969032, 2130969033, 2130969034,
    2130969035, 2130969036, 2130969182, 2130969487, 2130969557, 2130969563
  };
  public static final int styleableArrayQ4[] = {
    2130969135
  };
  public static final int styleableArrayR4[] = {
    2130968670
  };
  /**
   * Array with 17 entries, valid positions 0 to 16. Four values from the 1684… range come first,
   * so entries from the 2130… range start at position 4.
   */
  public static final int styleableArrayT4[] = {
    16842970, 16843039, 16843296, 16843364, 2130968808, 2130968868, 2130968928,
    2130969091, 2130969122, 2130969179, 2130969471, 2130969472, 2130969496,
    2130969497, 2130969586, 2130969595, 2130969768
  };
  public static final int styleableArrayU4[] = {
    2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968900,
    2130968901, 2130968902, 2130968903, 2130968904
  };
  public static final int styleableArrayLowerF5[] = {
    2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
    2130968889, 2130969507, 2130969510, 2130969579, 2130969580
  };
  public static final int styleableArrayLowerG5[] = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969092, 2130969093,
    2130969175, 2130969176, 2130969694, 2130969695, 2130969696, 2130969697,
    2130969698, 2130969702, 2130969703, 2130969704, 2130969708, 2130969742,
    2130969743, 2130969744, 2130969746
  };
  public static final int styleableArrayLowerH5[] = {
    2130969553, 2130969554, 2130969555
  };
  public static final int styleableArrayLowerI5[] = {
    16843039, 2130968610, 2130968628, 2130968648, 2130968651, 2130968652,
    2130968981, 2130969340
  };
  public static final int styleableArrayLowerR5[] = {
    16842930, 16843126, 16843131, 16843362, 2130969452
  };
  public static final int styleableArrayLowerS5[] = {
    16842960, 2130968874
  };
  /**
   * Same six values, in the same order, as styleableArrayH. It is a distinct array, so it takes
   * the same index values but is a separate object.
   */
  public static final int styleableArrayLowerT5[] = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * Single-entry array. Position 0 holds the same value that is position 1 of styleableArrayI and
   * position 0 of styleableArrayJ.
   */
  public static final int styleableArrayLowerU5[] = {
    16843161
  };
  public static final int styleableArrayLowerV5[] = {
    2130968929
  };
  public static final int styleableArrayLowerW5[] = {
    16843044, 16843045, 16843074, 2130969544, 2130969561, 2130969600,
    2130969601, 2130969605, 2130969699, 2130969700, 2130969701, 2130969741,
    2130969748, 2130969749
  };
  /**
   * Single-entry array. Its value is also position 1 of styleableArrayD3 and styleableArrayH3.
   */
  public static final int styleableArrayLowerX5[] = {
    2130969761
  };
  public static final int styleableArrayLowerY5[] = {
    16842754, 16842994, 16843087
  };
  /**
   * Array with 26 entries, valid positions 0 to 25. It is long enough for a full run of 0 to 25
   * such as the constants ending in 5. The values are not consecutive, since 2130969630 and
   * 2130969632 are absent, so a value cannot be worked out from its position.
   */
  public static final int styleableArrayLowerZ5[] = {
    2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613,
    2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619,
    2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625,
    2130969626, 2130969627, 2130969628, 2130969629, 2130969631, 2130969633,
    2130969634, 2130969635
  };
  /**
   * Array with 16 entries. Twelve values from the 1684… range fill positions 0 to 11, and the last
   * four, at positions 12 to 15, are the four that sit at positions 16, 17, 20 and 21 of
   * styleableArrayQ.
   */
  public static final int styleableArrayLowerA6[] = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
    16843106, 16843107, 16843108, 16843692, 16844165, 2130969074, 2130969083,
    2130969640, 2130969689
  };
  public static final int styleableArrayLowerO6[] = {
    2130969684
  };
  public static final int styleableArrayLowerQ6[] = {
    16842766, 16842906, 16843039, 16843071, 16843088, 2130968681, 2130968682,
    2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
    2130968689, 2130968690, 2130968691, 2130968905, 2130968906, 2130968907,
    2130968908, 2130968909, 2130968910, 2130968989, 2130968990, 2130968991,
    2130968992, 2130968993, 2130968994, 2130969000, 2130969001, 2130969002,
    2130969003, 2130969004, 2130969005, 2130969006, 2130969009, 2130969096,
    2130969097, 2130969098, 2130969099, 2130969104, 2130969105, 2130969106,
    2130969107, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436,
    2130969446, 2130969447, 2130969448, 2130969464, 2130969465, 2130969466,
    2130969507, 2130969510, 2130969565, 2130969566, 2130969567, 2130969568,
    2130969569, 2130969592, 2130969593, 2130969594
  };
  public static final int styleableArrayC7[] = {
    16842804, 2130968995, 2130968996
  };
  /**
   * Array with 30 entries, valid positions 0 to 29. Its first value is also position 0 of
   * styleableArrayC2.
   */
  public static final int styleableArrayG7[] = {
    16842927, 16843072, 2130968699, 2130968816, 2130968817, 2130968877,
    2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969276,
    2130969277, 2130969341, 2130969350, 2130969399, 2130969400, 2130969452,
    2130969587, 2130969589, 2130969590, 2130969715, 2130969719, 2130969720,
    2130969721, 2130969722, 2130969723, 2130969724, 2130969726, 2130969727
  };
  public static final int styleableArrayH7[] = {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
    2130968651
  };
  /**
   * Eleven entries, equal to positions 1 to 11 of styleableArrayW2, so a position here plus one
   * gives the same value in W2.
   */
  public static final int styleableArrayI7[] = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
    16843559, 16843560, 16843770, 16843840
  };
  public static final int styleableArrayJ7[] = {
    16842960, 2130968641, 2130968870, 2130968871, 2130968975, 2130969181,
    2130969376, 2130969437, 2130969564, 2130969750, 2130969752
  };
  public static final int styleableArrayK7[] = {
    2130968874, 2130969483, 2130969484, 2130969485, 2130969486
  };
  public static final int styleableArrayL7[] = {
    16842752, 16842970, 2130969423, 2130969426, 2130969691
  };
  public static final int styleableArrayM7[] = {
    16842964, 2130968651, 2130968652
  };
  /**
   * Single-entry array. 16842948 is position 0 of styleableArrayLowerZ1, styleableArrayA1,
   * styleableArrayC1 and styleableArrayB2, but position 1 of styleableArrayC2.
   */
  public static final int styleableArrayN7[] = {
    16842948
  };
  /**
   * Three entries, valid positions 0 to 2. The first value, 16842960, is also position 0 of
   * styleableArrayJ7 and styleableArrayLowerS5.
   */
  public static final int styleableArrayO7[] = {
    16842960, 16842994, 16842995
  };
}
