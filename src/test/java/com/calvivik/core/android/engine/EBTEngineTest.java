/*
 * Checks EBTEngine against hand-worked age tables: each test builds Object[] tables whose rows are
 * double[]{age, value}, passes them to one engine method, and compares every row's age and value
 * through assertRows. assertSame checks mark the calls expected to hand back the very array they
 * were given, and assertRows on an input after a call checks that the input kept its values.
 */
package com.calvivik.core.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * One test for each job of EBTEngine, then the rules the jobs rest on, grouped by job. Every
 * expected value is worked out by hand.
 */
public class EBTEngineTest {
	
	/**
	 * JUnit 4 builds a new test-class instance for each test method, so every test gets its own
	 * engine.
	 */
	private final EBTEngine e = new EBTEngine();
	
	/** Rows for ages start, start+1 and so on, holding the given values. */
	private static Object[] table(double start, double... values){
		// Row i gets age start+i, so table(30, 1, 2, 3) gives rows {30,1}, {31,2} and {32,3};
		// passing no values gives an empty table.
		Object[] oo = new Object[values.length];
		for(int i = 0; i < values.length; i++){
			oo[i] = new double[]{start + i, values[i]};
		}
		return oo;
	}
	
	/** Checks that actual holds rows for ages start, start+1 and so on with the given values. */
	private static void assertRows(Object[] actual, double start, double... values){
		// The row count is checked first, so a shorter result fails here rather than with an index
		// error in the loop.
		assertEquals("rows", values.length, actual.length);
		for(int i = 0; i < values.length; i++){
			// Ages must match exactly, while values may differ by 1e-9 to allow for rounding in
			// interest sums such as 133.1.
			assertEquals("age of row " + i, start + i, ((double[])actual[i])[0], 0);
			assertEquals("value of row " + i, values[i], ((double[])actual[i])[1], 1e-9);
		}
	}
	
	// 1. Age tables
	
	@Test
	public void ageTables(){
		// _eGetArray fills ages 0..2 inclusive; a period of 2 fills only ages 0 and 1 of 0..3; the
		// spec form fills only the listed ages 31 and 33.
		assertRows(e._eGetArray(5, 0, 2), 0, 5, 5, 5);
		assertRows(e._eGetPeriodArray(5, 0, 3, 2), 0, 5, 5, 0, 0);
		assertRows(e._eGetSpecArray(7, 30, 34, new double[]{31, 33}), 30, 0, 7, 0, 7, 0);
	}
	
	@Test
	public void segmentIsHalfOpenAndSegmentBIsClosed(){
		// For the segment 2..4, the plain form sets ages 2 and 3 while the B form also sets age 4.
		assertRows(e._eGetSegArray(1, 0, 5, 2, 4), 0, 0, 0, 1, 1, 0, 0);
		assertRows(e._eGetSegArrayB(1, 0, 5, 2, 4), 0, 0, 0, 1, 1, 1, 0);
	}
	
	// 2. Running totals
	
	@Test
	public void runningTotals(){
		// 5 a year for 2 years gives 5, 10, then holds 10; the OnS form starts from 100, so the
		// rows are 100, 110, 120, 120.
		assertRows(e._eGetCumulateItems(5, 0, 3, 2), 0, 5, 10, 10, 10);
		assertRows(e._eGetCumulateItemsOnS(10, 0, 3, 2, 100), 0, 100, 110, 120, 120);
		Object[] a = table(30, 1, 2, 3);
		Object[] b = table(30, 10, 10, 10);
		// Each row adds a and b to the previous row: 11, then 11+12=23, then 23+13=36; with four b
		// tables the rows are 41, 41+42=83 and 83+43=126.
		assertRows(e._eArrayAddCumulate(a, b), 30, 11, 23, 36);
		assertRows(e._eArrayAddCumulate(a, b, b, b, b), 30, 41, 83, 126);
		assertRows(e._eArrayAddCumulateOld(a, b), 30, 11, 23, 36);
		// The sums are new arrays: the inputs stay as they were.
		assertRows(a, 30, 1, 2, 3);
	}
	
	@Test
	public void cumulateArrayWorksInPlace(){
		Object[] a = table(0, 1, 2, 3);
		// The result is the argument itself, overwritten with 1, 1+2 and 1+2+3.
		assertSame(a, e._eGetCumulateArray(a));
		assertRows(a, 0, 1, 3, 6);
	}
	
	@Test
	public void cumulateItemsBIsOpenAtIStartAndClampsTheInterval(){
		// With iStart 2 and iEnd 4, amounts are added at ages 3 and 4 and then held; with iStart
		// -2 only age 0 stays 0.
		assertRows(e._eGetCumulateItemsB(10, 0, 5, 2, 4), 0, 0, 0, 0, 10, 20, 20);
		assertRows(e._eGetCumulateItemsB(10, 0, 3, -2, 9), 0, 0, 10, 20, 30);
		// iStart past the end leaves an empty interval: every row stays 0.
		assertRows(e._eGetCumulateItemsB(10, 0, 2, 5, 9), 0, 0, 0, 0);
	}
	
	// 3. Amounts still to come
	
	@Test
	public void amountsStillToCome(){
		// Each row becomes the last value minus its own: 15-5=10, 15-10=5 and 15-15=0.
		assertRows(e.arrayReverce(table(0, 5, 10, 15)), 0, 10, 5, 0);
		Object[] a = table(30, 1, 2, 3);
		Object[] b = table(30, 10, 10, 10);
		// The row sums 11, 12 and 13 become the totals of later rows: 12+13=25, then 13, then 0.
		assertRows(e._eArrayAddCumulateReverse(a, b), 30, 25, 13, 0);
		assertRows(e._eArrayAddCumulateReverse(a, b, b, b, b), 30, 85, 43, 0);
		// With start age 31 the row for age 30 is zeroed and age 31 keeps 13.
		assertRows(e._eArrayAddCumulateReverse(31, a, b), 30, 0, 13, 0);
		// The old form reverses whole rows, ages included.
		Object[] old = e._eArrayAddCumulateReverseOld(a, b);
		// Put back in age order, the rows of the old form are the running totals 11, 23 and 36.
		assertRows(new Object[]{old[2], old[1], old[0]}, 30, 11, 23, 36);
	}
	
	@Test
	public void reverseStartAgeZeroesEarlierRowsOnlyWhenFound(){
		Object[] a = table(30, 1, 2, 3);
		Object[] b = table(30, 10, 10, 10);
		// The sums 21, 22 and 23 give 45, 23 and 0, and age 30 is zeroed; age 30 zeroes nothing,
		// and age 99 is not in the table, so nothing is zeroed.
		assertRows(e._eArrayAddCumulateReverse(31, a, b, b), 30, 0, 23, 0);
		assertRows(e._eArrayAddCumulateReverse(30, a, b, b, b), 30, 65, 33, 0);
		assertRows(e._eArrayAddCumulateReverse(99, a, b, b, b, b), 30, 85, 43, 0);
	}
	
	@Test
	public void reverseHandsBackAnEmptyTable(){
		assertNull(e.arrayReverce(null));
		Object[] empty = new Object[0];
		assertSame(empty, e.arrayReverce(empty));
	}
	
	// 4. Row-by-row arithmetic
	
	@Test
	public void rowArithmetic(){
		Object[] a = table(30, 1, 2, 3);
		Object[] b = table(30, 10, 20, 30);
		assertRows(e._eArrayAdd(a, b), 30, 11, 22, 33);
		assertRows(e._eArrayAdd(a, b, b, b, b), 30, 41, 82, 123);
		assertRows(e._eArrayAdd2(a, b), 30, 11, 22, 33);
		assertRows(e._eArrayAdd3(a, b, b), 30, 21, 42, 63);
		assertRows(e._eArrayMulity(table(0, 2, 3), table(0, 4, 5)), 0, 8, 15);
		assertRows(e._eArrayMulityValue(table(0, 1, 2), 3), 0, 3, 6);
		assertRows(e._eArrayAddValue(table(0, 1, 2), 1), 0, 2, 3);
		assertRows(e._eGetSmallerArray(table(0, 1, 5), table(0, 3, 2)), 0, 1, 2);
		assertRows(e._eGetBiggerArray(table(0, 1, 5), table(0, 3, 2)), 0, 3, 5);
		// b's rows are added from age 32 onward, ignoring b's own ages 0 and 1.
		assertRows(e._eGetdArrayApluseB(table(30, 1, 1, 1, 1, 1), table(0, 10, 20), 32), 30, 1, 1, 11, 21, 1);
	}
	
	@Test
	public void minusStoresANegativeDifferenceAsZero(){
		// 5-2=3, while 3-5=-2 is stored as 0.
		assertRows(e._eArrayMinus(table(0, 5, 3), table(0, 2, 5)), 0, 3, 0);
	}
	
	@Test
	public void aPlusBClampsAtTheEndAndHandsABackOnItsGuards(){
		// a ends at 32, so only b's first row is added.
		assertRows(e._eGetdArrayApluseB(table(30, 1, 1, 1), table(0, 10, 20), 32), 30, 1, 1, 11);
		Object[] a = table(30, 1, 1);
		// These three calls (no b, b placed at age 30, start age 40 past a's last age) each hand
		// back a itself.
		assertSame(a, e._eGetdArrayApluseB(a, null, 30));
		assertSame(a, e._eGetdArrayApluseB(a, table(0, 5, 5), 30));
		assertSame(a, e._eGetdArrayApluseB(a, table(0, 5), 40));
		assertRows(a, 30, 1, 1);
	}
	
	// 5. Age bands
	
	@Test
	public void ageBands(){
		// Only ages 32..34 are doubled, and every other row becomes 0.
		assertRows(e._eArrayMulityValueOnSpecAge(table(30, 10, 10, 10, 10, 10, 10, 10), 2, new double[]{32, 34}),
				30, 0, 0, 20, 20, 20, 0, 0);
		assertRows(e._eArray2SecSetValue(table(30, 10, 10, 10, 10, 10), 32, 2, 3), 30, 20, 20, 20, 30, 30);
		// Ages up to 31 are multiplied by 1, ages 32 and 33 by 2, and ages from 34 by 3.
		assertRows(e._eArray3SecSetValue(table(30, 10, 10, 10, 10, 10, 10), 31, 33, 1, 2, 3),
				30, 10, 10, 20, 20, 30, 30);
		// Ages 32..34 become 7, because the end age 40 lies past the table.
		assertRows(e._eArraySegSetValue(table(30, 10, 10, 10, 10, 10), 32, 40, 7), 30, 10, 10, 7, 7, 7);
	}
	
	@Test
	public void segSetValueBeginsAtTheFirstRowWhenStartComesBefore(){
		assertRows(e._eArraySegSetValue(table(30, 10, 10, 10, 10, 10, 10, 10), 25, 33, 7),
				30, 7, 7, 7, 7, 10, 10, 10);
		Object[] a = table(30, 10, 10);
		// A start after the end leaves the table as it was.
		assertRows(e._eArraySegSetValue(a, 31, 30, 7), 30, 10, 10);
	}
	
	// 6. Selecting and moving rows
	
	@Test
	public void selectingAndMovingRows(){
		// With N=2 the rows at ages 0, 2 and 4 are zeroed.
		assertRows(e._eGetSegArrayPerN(table(0, 1, 1, 1, 1, 1, 1), 2), 0, 0, 1, 0, 1, 0, 1);
		// From age 31 every third age is kept, which leaves ages 31 and 34.
		assertRows(e._eGetSegSetArrayPerN(table(30, 1, 1, 1, 1, 1, 1, 1), 3, 31), 30, 0, 1, 0, 0, 1, 0, 0);
		// Removing ages 31..33 leaves the rows for ages 30, 34 and 35.
		Object[] cut = e._eArrayCut(table(30, 0, 1, 2, 3, 4, 5), 31, 33);
		assertEquals(3, cut.length);
		assertEquals(30, ((double[])cut[0])[0], 0);
		assertEquals(34, ((double[])cut[1])[0], 0);
		assertEquals(35, ((double[])cut[2])[0], 0);
		assertRows(e._eGetMoveItem(table(30, 1, 2, 3), 1, 2, 30, 34), 30, 0, 0, 1, 2, 3);
		// The table is rebuilt on ages 30..32: age 30 gets 0 and the value 3 falls off the end.
		assertRows(e.editArray(table(31, 1, 2, 3), 30, 32), 30, 0, 1, 2);
	}
	
	@Test
	public void selectionHandsBackATableItCannotWorkOn(){
		Object[] a = table(30, 1, 1);
		assertSame(a, e._eGetSegSetArrayPerN(a, 2, 40));
		assertRows(a, 30, 1, 1);
		Object[] empty = new Object[0];
		assertSame(empty, e._eGetSegSetArrayPerN(empty, 2, 30));
		Object[] b = table(0, 1, 1);
		assertSame(b, e._eArrayCut(b, 1, 0));
	}
	
	@Test
	public void moveItemDownKeepsOnlyAgesFromZero(){
		assertRows(e._eGetMoveItem(table(30, 1, 2, 3), 0, 2, 28, 31), 28, 1, 2, 3, 0);
		// Moving ages 1..3 down by 2 would reach age -1, so that value is dropped.
		assertRows(e._eGetMoveItem(table(1, 1, 2, 3), 0, 2, 0, 2), 0, 2, 3, 0);
	}
	
	// 7. Interest growth
	
	@Test
	public void interestGrowth(){
		// Paying for one year gives 100×1.1=110, then growth alone gives 121 and 133.1.
		assertRows(e._eGetACI(100, 0, 2, 1, 0.1), 0, 110, 121, 133.1);
		assertRows(e._eGetACICoverage(100, 30, 35, 32, 34, 0.1), 30, 0, 0, 100, 110, 121, 121);
		assertRows(e._eGetACICoverage(100, 0, 3, 2, 0.1), 0, 110, 121, 121, 121);
		// Simple interest of 10 is added every 2 years from 100; with the last argument 0 the
		// first step is already taken.
		assertRows(e._eGetASICoverage(100, 0, 4, 0, 4, 0.1, 2, 1), 0, 100, 100, 110, 110, 120);
		assertRows(e._eGetArrayACI(table(0, 100, 100), table(0, 0, 0), 0, 0.1), 0, 100, 210);
		assertRows(e._eGetArrayACI(table(0, 101, 100), table(0, 0, 0), 1, 0.05), 0, 106, 211);
		// The expected rows are 100, 100×1.1 and 100×1.1².
		assertRows(e.compound(0.1, table(0, 100, 100, 100), 2), 0, 100, 110, 121);
	}
	
	@Test
	public void aciAddsEachPaymentDuringThePeriod(){
		// With two payments, the rows run 110, then (110+100)×1.1=231, then growth alone gives
		// 254.1 and 279.51.
		assertRows(e._eGetACI(100, 0, 3, 2, 0.1), 0, 110, 231, 254.1, 279.51);
	}
	
	@Test
	public void asiCoverageInitialFromA0AndHoldAfterTheInterval(){
		assertRows(e._eGetASICoverage(100, 0, 4, 0, 4, 0.1, 2, 0), 0, 110, 110, 120, 120, 130);
		assertRows(e._eGetASICoverage(100, 0, 4, 1, 3, 0.1, 1, 1), 0, 0, 100, 110, 120, 120);
	}
	
	@Test
	public void aciSingleBegin(){
		assertRows(e._eGetACISingle(100, 0, 2, 0.1, 0), 0, 110, 120, 130);
		assertRows(e._eGetACISingle(100, 0, 2, 0.1, 1), 0, 100, 110, 120);
	}
	
	@Test
	public void arrayAciInitialFromOneGrowsTheFirstRow(){
		Object[] z = table(0, 0, 0);
		// Initial 1 grows the first row to 110, then 110×1.1+100=221; with initial 0 the rows are
		// 100 and 210.
		assertRows(e._eGetArrayACI(table(0, 100, 100), z, 1, 0.1), 0, 110, 221);
		assertRows(e._eGetArrayACI(table(0, 100, 100), z, z, 1, 0.1), 0, 110, 221);
		assertRows(e._eGetArrayACI(table(0, 100, 100), z, z, z, 0, 0.1), 0, 100, 210);
		assertRows(e._eGetArrayACI(table(0, 100, 100), z, z, z, z, 1, 0.1), 0, 110, 221);
	}
	
	// 8. Universal account
	
	@Test
	public void universalAccount(){
		Object[] a2 = table(30, 50, 50, 50, 50, 50);
		// Age 30 gives 50×1.1=55; age 31 gives (55+100+50)×1.1=225.5; the first table ends at 33,
		// so age 34 gives (619.355+50)×1.1=736.2905.
		assertRows(e._eGetUnvslAccnt(0.1, 30, 34, table(31, 100, 100, 100), 31, a2, 30),
				30, 55, 225.5, 413.05, 619.355, 736.2905);
		assertRows(e.compoundPlus(0.1, 30, 31, table(30, 100, 100), 30), 30, 110, 231);
	}
	
	@Test
	public void unvslAccntAddsEveryTable(){
		assertRows(e._eGetUnvslAccnt(0.1, 0, 1, table(0, 100, 100), 0), 0, 110, 231);
		// Five tables pay 500 a year: 550, then (550+500)×1.1=1155.
		assertRows(e._eGetUnvslAccnt(0.1, 0, 1, table(0, 100, 100), 0, table(0, 100, 100), 0,
				table(0, 100, 100), 0, table(0, 100, 100), 0, table(0, 100, 100), 0), 0, 550, 1155);
	}
	
	// 9. Table statistics
	
	@Test
	public void tableStatisticsTakeTheFirstAgeOnATie(){
		// The maximum 9 appears at ages 31 and 33 and the minimum 1 at 32 and 34; the first age
		// wins each tie.
		Object[] a = table(30, 3, 9, 1, 9, 1);
		assertEquals(9, e._eGetMaxItemValue(a), 0);
		assertEquals(31, e._eGetMaxItemAge(a), 0);
		assertEquals(1, e._eGetMinItemValue(a), 0);
		assertEquals(32, e._eGetMinItemAge(a), 0);
	}
	
	// 10. Scalar helpers
	
	@Test
	public void scalarHelpers(){
		assertEquals(5, e._eIntSumAB(2, 3));
		assertEquals(3.75, e._eDoubleSumAB(1.5, 2.25), 0);
		// 10 lies within 1..10 and so picks 100, while 11 picks 200.
		assertEquals(100, e._eIf(10, 1, 10, 100, 200), 0);
		assertEquals(200, e._eIf(11, 1, 10, 100, 200), 0);
		assertEquals(3, e._eGetA(-3.7), 0);
		assertEquals(0.25, e._eGeta(-3.25), 0);
	}
}
