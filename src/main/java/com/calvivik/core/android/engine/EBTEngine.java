/*
 * Builds and reshapes age series, where each series is an Object[] of double[2] pairs {age, value}
 * with ages rising by one from a start age. Generator methods size a fresh series as (int)(end -
 * start) + 1 rows and fill values by a rule: constant, time-limited, segmented, stepped or
 * compounded. Combinator methods add, subtract, multiply, cap, accumulate, reverse, shift or cut
 * series. Series passed together are matched by row position, never by age, so they need equal
 * length and aligned ages. Many transforms overwrite the caller's pairs and return the same array,
 * while the add family, _eArrayMinus and the generators build new pairs, so a caller reusing an
 * input after an in-place call sees changed values.
 */
package com.calvivik.core.android.engine;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EBTEngine {
	
	private DecimalFormat format = new DecimalFormat("#.##");
	
	/**
	 * Both ends are included: start 30 and end 32 give ages 30, 31 and 32, each holding value. A
	 * fractional span is truncated by the int cast, and end equal to start - 1 gives an empty
	 * array.
	 */
	public Object[] _eGetArray(double value, double start, double end){
		int size = (int)(end - start) + 1;
		Object oo[] = new Object[size];
		for(int i = 0;i < oo.length;i++){
			double []dd = new double[]{i + start,value};
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Only the first period rows get value and the rest stay 0 from array creation. For example,
	 * start 30, end 34 and period 2 set ages 30 and 31. Because i is compared with a double,
	 * period 2.5 also sets the third row.
	 */
	public Object[] _eGetPeriodArray(double value, double start, double end, double period){
		int size = (int)(end - start) + 1;
		Object oo[] = new Object[size];
		for(int i = 0;i < oo.length;i++){
			double []dd = new double[2];
			dd[0] = i + start;
			if(i < period){
				dd[1] = value;
			}
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Turns the period array into a running total: value 100, period 3 and five rows give 100,
	 * 200, 300, 300, 300.
	 */
	public Object[] _eGetCumulateItems(double value, double start, double end, double period){
		Object [] oo = this._eGetPeriodArray(value, start, end, period);
		for(int i = 1;i<oo.length;i++)
			((double[])oo[i])[1] += ((double[])oo[i - 1])[1];
		return oo;
	}
	/**
	 * 增加累计存在区间变量    [iStart,iEnd] 
	 */
	public Object[] _eGetCumulateItemsB(double value, double start, double end, double iStart,double iEnd){
		// The window is clamped to the series first. A row whose offset lies in (iStart - start,
		// iEnd - start] gets its distance from iStart times value, so the iStart row itself stays
		// 0. Later rows repeat the last total. Start 30, end 35, iStart 31, iEnd 33 and value 10
		// give 0, 0, 10, 20, 20, 20.
		if(iStart < start)iStart = start;
		if(iEnd > end)iEnd = end;
		int size = (int)(end - start) + 1;
		Object[] result = new Object[size];
		for(int i = 0;i < result.length; i++){
			double[] dd = new double[]{i + start,0};
			result[i] = dd;
		}
		// An empty window after clamping returns the all-zero series.
		if(iEnd - iStart < 0)return result;
		double tmp = 0;
		for(int i = 0; i < result.length; i++){
			if(i > iStart - start && i <= iEnd - start){
				((double[])result[i])[1] = (i - (iStart - start)) * value;
				tmp = ((double[])result[i])[1];
			}else if(i > iEnd - start){
				((double[])result[i])[1] = tmp;
			}
		}
		return result;
	}
	
	
	
	/**
	 * Accumulates in place, so the array passed in is itself overwritten and returned.
	 */
	public Object[] _eGetCumulateArray(Object[] array){
		for(int i = 1; i < array.length; i++){
			((double[]) array[i])[1] += ((double[])array[i - 1])[1];
		}
		return array;
	}
	
	/**
	 * Writes each row's product into array1's pairs. array2 must have at least as many rows, and
	 * its ages are ignored.
	 */
	public Object[] _eArrayMulity(Object[] array1, Object[] array2){
		for(int i = 0;i < array1.length; i++){
			double[] dd1 = (double[])array1[i];
			double[] dd2 = (double[])array2[i];
			dd1[1] = dd1[1] * dd2[1];
		}
		return array1;
	}
	
	public Object[] _eArrayMulityValue(Object[] para1, double value){
		for(int i = 0; i < para1.length; i++){
			double[] dd = (double[]) para1[i];
			dd[1] = dd[1] * value;
		}
		return para1;
	}
	
	/**
	 * Rows outside [spec[0], spec[last]] keep their age and get value 0. spec is read as sorted,
	 * because only its first and last entries are used.
	 */
	public Object[] _eArrayMulityValueOnSpecAge(Object[] arr1, double ratio, double[] spec){
		for(int i = 0; i < arr1.length; i++){
			// Overwrites arr1's values. For example, spec {40, 60} with ratio 2 turns age 50 value
			// 5 into 10 and age 65 into 0.
			if(((double[]) arr1[i])[0] >= spec[0] && ((double[]) arr1[i])[0] <= spec[spec.length - 1]){
				((double[]) arr1[i])[1] = ((double[]) arr1[i])[1] * ratio;
			}else{
				((double[]) arr1[i])[1] = 0;
			}
		}
		return arr1;
	}
	
	/**
	 * A row gets value only when its age equals one of the spec entries exactly. This uses double
	 * equality, so fractional ages never match.
	 */
	public Object[] _eGetSpecArray(double value, double start, double end,double []spec){
		int size = (int)(end - start) + 1;
		Object[] oo = new Object[size];
		for(int i = 0; i < oo.length; i++){
			double[] dd = new double[]{i + start,0};
			// The break stops at the first match, so a duplicated spec age sets the row only once.
			for(int j = 0; j < spec.length; j++){
				if(spec[j] == dd[0]){
					dd[1] = value;
					break;
				}
			}
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Builds new pairs that take ages from para1 and add para2's values by position. This behaves
	 * like the two-argument _eArrayAdd.
	 */
	public Object[] _eArrayAdd2(Object[] para1, Object[] para2){
		Object oo[] = new Object[para1.length];
		for(int i = 0; i < oo.length; i++){ 
			double []dd = new double[]{((double[])para1[i])[0],((double[])para1[i])[1] + ((double[])para2[i])[1]};
			oo[i] = dd;
		}
		return oo;
	}
	
	public Object[] _eArrayAdd3(Object[] para1, Object[] para2, Object[] para3){
		Object oo[] = new Object[para1.length];
		for(int i = 0; i < oo.length; i++){ 
			double []dd = new double[]{((double[])para1[i])[0],
					((double[])para1[i])[1] + ((double[])para2[i])[1]+((double[])para3[i])[1]};
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * The new pair starts at 0, so a negative difference leaves 0. For example, 80 minus 50 gives
	 * 30, but 50 minus 80 gives 0.
	 */
	public Object[] _eArrayMinus(Object[] para1, Object[] para2){
		Object oo[] = new Object[para1.length];
		for(int i = 0;i < para1.length;i++){
			double []dd = new double[2];
			dd[0] = ((double[])para1[i])[0];
			double minus = ((double[])para1[i])[1] - ((double[])para2[i])[1];
			if(minus >= 0){
				dd[1] = minus;	
			}
			oo[i] = dd;
		}
		return oo;
	}
	
	public Object[] _eArrayAddValue(Object[] para1, double value){
		for(int i =0;i<para1.length;i++){
			double []dd = (double[])para1[i];
			dd[1] = dd[1] + value;
		}
		return para1;
	}
	
	/**
	 * Fills the half-open age range [sIndex, bIndex). With start 30, sIndex 32 and bIndex 35, ages
	 * 32, 33 and 34 get value.
	 */
	public Object[] _eGetSegArray(double value,double start,double end, double sIndex, double bIndex){
		int size = (int)(end - start) + 1;
		Object[] result = new Object[size];
		for(int i = 0; i < result.length; i++){
			double[] dd = new double[2];
			if(i >= sIndex - start && i < bIndex - start){
				dd[0] = i + start;
				dd[1] = value;
				result[i] = dd;
			}else{
				dd[0] = i + start;
				dd[1] = 0;
				result[i] = dd;
			}
		}
		return result;
	}
	
	
	/**
	 * Fills the closed range [sIndex, bIndex]: the same inputs as _eGetSegArray also fill age 35.
	 */
	public Object[] _eGetSegArrayB(double value,double start,double end, double sIndex, double bIndex){
		int size = (int)(end - start) + 1;
		Object[] result = new Object[size];
		for(int i = 0; i < result.length; i++){
			double[] dd = new double[2];
			if(i >= sIndex - start && i <= bIndex - start){
				dd[0] = i + start;
				dd[1] = value;
				result[i] = dd;
			}else{
				dd[0] = i + start;
				dd[1] = 0;
				result[i] = dd;
			}
		}
		return result;
	}
	/**
	 * Keeps the value only on rows whose 1-based position divides by n and zeroes the rest in
	 * place. n = 3 keeps indexes 2, 5 and 8. With n = 0 the double remainder is NaN, so every row
	 * is zeroed.
	 */
	public Object[] _eGetSegArrayPerN(Object[] para1, double n){
		for(int i = 0; i < para1.length; i++){
			double [] ddd = (double[]) para1[i];
			if((i + 1) % n == 0){
				para1[i] = ddd;
			}else{
				ddd[1] = 0;
				para1[i] = ddd;
			}
		}
		return para1;
	}
	
	/**
	 * A null or empty series, or an ageSet past the last age, is returned untouched.
	 */
	public Object[] _eGetSegSetArrayPerN(Object[] para1, double n, double ageSet){
		if(para1 == null || para1.length <= 0){
			return para1;
		}
		double [] last = (double[]) para1[para1.length - 1];
		if(ageSet > last[0]){
			return para1;
		}
		// The stride starts at the row whose age equals (int)ageSet exactly. Ages 30..39, ageSet
		// 32 and n 3 keep ages 32, 35 and 38 and zero everything else. If no age matches, sIndex
		// is -1, so no row is zeroed as "before", and the stride is counted from index -1.
		int sIndex = this.getIndex(para1, (int)ageSet);
		for(int i = 0; i < para1.length; i++){
			double [] ddd = (double[]) para1[i];
			if(i < sIndex){
				ddd[1] = 0;
				para1[i] = ddd;
			}else{
				if((i - sIndex) % n == 0){
					para1[i] = ddd;
				}else{
					ddd[1] = 0;
					para1[i] = ddd;
				}
			}
		}
		return para1;
	}
	
	/**
	 * Caps array1 row by row at array2's value, in place; the max variant below raises it the same
	 * way.
	 */
	public Object[] _eGetSmallerArray(Object[] array1,Object[] array2){
		for(int i = 0; i < array1.length; i++){
			((double[])array1[i])[1] = Math.min(((double[])array1[i])[1], ((double[])array2[i])[1]);
		}
		return array1;
	}
	
	public Object[] _eGetBiggerArray(Object[] array1,Object[] array2){
		for(int i = 0;i < array1.length; i++){
			((double[])array1[i])[1] = Math.max(((double[])array1[i])[1], ((double[])array2[i])[1]);
		}
		return array1;
	}
	
	/**
	 * For the first period rows, each row adds value*(1+rate)^(i+1) to the previous row's total.
	 * Later rows grow the last total by (1+rate)^(i-period+1). With value 100, rate 0.1 and period
	 * 2, the rows are 110, 231, 254.1 and 279.51.
	 */
	public Object[] _eGetACI(double value, double start, double end, double period, double rate){
		int size = (int)(end - start) + 1;
		Object[] oo = new Object[size];
		double tmp = 0;
		for(int i = 0; i < oo.length; i++){
			double []dd = new double[2];
			dd[0] = i + start;
			if(period > i){
				dd[1] = Math.pow(1+rate, i + 1) * value;
				oo[i] = dd;
				if(i >= 1){
					dd[1] += ((double[])oo[i-1])[1];
				}
				tmp = dd[1];
			}else{
				dd[1] = Math.pow(1 + rate, i - period + 1) * tmp;
				oo[i] = dd;
			}
		}
		return oo;
	}
	
	/**
	 * Rows before iStart stay 0. Rows inside the clamped window get value*(1+rate)^(years since
	 * iStart), so the iStart row holds value itself, and later rows repeat the last amount. Start
	 * 30, iStart 31, iEnd 32, end 34, value 100 and rate 0.1 give 0, 100, 110, 110, 110.
	 */
	public Object[] _eGetACICoverage(double value, double start, double end, double iStart,double iEnd, double rate){
		int size = (int)(end - start) + 1;
		Object[] oo = new Object[size];
		for(int i = 0; i < oo.length; i++){
			double []dd = new double[2];
			dd[0] = i + start;
			oo[i]  = dd;
		}
		if(iStart < start)iStart = start;
		if(iEnd > end)iEnd = end;
		double tmp = 0;
		for(int i = 0; i < oo.length; i++){
			if(i >= iStart - start && i<= iEnd - start){
				tmp = value * Math.pow(1 + rate, i - iStart + start);
				((double[])oo[i])[1] = tmp;
			}else if(i > iEnd - start){
				((double[])oo[i])[1] = tmp;
			}
		}
		return oo;
	}
	
	/**
	 * The first period rows get value*(1+rate)^(i+1) without summing, and later rows repeat the
	 * last one: value 100, rate 0.1 and period 2 give 110, 121, 121 and so on. The overload is
	 * chosen by argument count: five doubles here, six for the window form.
	 */
	@Deprecated
	public Object[] _eGetACICoverage(double value, double start, double end, double period, double rate){
		int size = (int)(end - start) + 1;
		Object[] oo = new Object[size];
		double tmp = 0;
		for(int i = 0; i < oo.length; i++){
			double []dd = new double[2];
			dd[0] = i + start;
			if(period > i){
				dd[1] = Math.pow(1 + rate, i + 1) * value;
				oo[i] = dd;
				tmp = dd[1];
			}else{
				dd[1] = tmp;
			}
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Adds arrayB into arrayA in place, starting at the row whose age is (int)offset. arrayA is
	 * returned unchanged if either array is null, if arrayB is not strictly shorter, or if no age
	 * matches.
	 */
	public Object[] _eGetdArrayApluseB(Object[] arrayA,Object[] arrayB,double offset){
		if(arrayB == null || arrayA == null ||
				arrayB.length >= arrayA.length){
			return arrayA;
		}
		int aIndex = this.getIndex(arrayA,(int)offset);
		if(aIndex == -1){
			return arrayA;
		}
		int bSize = arrayB.length;
		// The overlap is clipped at arrayA's last row. For example, ages 30..39 with a 3-row
		// arrayB and offset 38 give aIndex 8 and end 9, so only arrayB's first two rows are added.
		int end = aIndex + bSize - 1;
		if(end >= arrayA.length -1){
			end = arrayA.length - 1;
		}
		for(int i = 0; i < arrayA.length; i++){
			if(i >= aIndex && i <= end){
				((double []) arrayA[i])[1] += ((double[])arrayB[i - aIndex])[1];
			}
		}
		return arrayA;
	}
	
	public int _eIntSumAB(int first, int second){
		return first + second;
	}
	
	public double _eDoubleSumAB(double first,double second){
		return first + second;
	}
	
	/**
	 * Removes the rows from age start through age end inclusive and joins the rows before and
	 * after into a new array that shares the original pairs. Ages 30..39 cut at 32..34 leave 30,
	 * 31 and 35..39. Both ages must be present, because getIndex matches them exactly.
	 */
	public Object [] _eArrayCut(Object [] array1,double start, double end){
		if(end < start){
			return array1;
		}
		int startIndex = this.getIndex(array1, (int)start);
		int endIndex = this.getIndex(array1, (int)end);
		int length = array1.length;
		Object [] a1 = new Object[startIndex];
		Object [] a2 = new Object[length - endIndex - 1];
		System.arraycopy(array1, 0, a1, 0, a1.length);
		System.arraycopy(array1, endIndex + 1, a2, 0, a2.length);
		int allLength = a1.length + a2.length;
		Object [] result = new Object[allLength];
		for(int i = 0;i < result.length; i++){
			result[i] = i < a1.length ? 
					a1[i] : a2[i - a1.length];
		}
		return result;
	}
	
	public Object[] _eArray2SecSetValue(Object[] array1,double agePoint1,double value1,double value2){
		// p1 is agePoint1's offset from the first age, so with ages starting at 30 and agePoint1
		// 32, rows 30..32 are multiplied by value1 and later rows by value2, in place.
		int p1 = (int)(agePoint1 - ((double[])array1[0])[0]);
		for(int i = 0;i < array1.length; i++){
			double [] dd = (double[])array1[i];
			if(i <= p1){
				dd[1] *= value1;
			}else if(i > p1){
				dd[1] *= value2;
			}
		}
		return array1;
	}
	
	public Object[] _eArray3SecSetValue(Object[] array1,double agePoint1,double agePoint2,
			double value1,double value2,double value3){
		// The two offsets split the rows into up to agePoint1, up to agePoint2 and the rest. If
		// agePoint2 comes before agePoint1, the middle band is empty.
		int aIndex = (int)(agePoint1 - ((double[])array1[0])[0]);
		int bIndex = (int)(agePoint2 - ((double[])array1[0])[0]);
		for(int i = 0; i < array1.length; i++){
			double [] dd = (double[])array1[i];
			if(i <= aIndex){
				dd[1] *= value1;
			}else if(i > aIndex && i <= bIndex ){
				dd[1] *= value2;
			}else{
				dd[1] *= value3;
			}
		}
		return array1;
	}
	
	/**
	 * This sets the value to a constant for ages start..end, with end clamped to the last age. If
	 * start comes before the first age, the segment begins at the first row.
	 */
	public Object[] _eArraySegSetValue(Object[] array1 , double start, double end, double value){
		if(end < start) return array1;
		int aIndex,bIndex;
		// Offsets are truncated by the int cast, so with a first age of 30, start 32.5 maps to
		// index 2.
		if(start >= ((double[])array1[0])[0]){
			aIndex = (int)(start - ((double[])array1[0])[0]);	
		}else{
			aIndex = 0;
		}
		bIndex = (int)((end >= ((double[])array1[array1.length - 1])[0] ? ((double[])array1[array1.length - 1])[0] : end) - ((double[])array1[0])[0]);
		for(int i = aIndex; i <= bIndex; i++){
			((double[])array1[i])[1] = value;
		}
		return array1;
	}
	
	/**
	 * _eArrayAdd2 returns new pairs, so accumulating them leaves both inputs unchanged; the
	 * overloads below do the same through _eArrayAdd.
	 */
	public Object [] _eArrayAddCumulate(Object[] array1,Object[] array2 ){
		Object [] oo = this._eArrayAdd2(array1, array2);
		return this._eGetCumulateArray(oo);
	}
	
	public Object [] _eArrayAddCumulate(Object[] array1,Object[] array2 ,Object [] array3){
		Object [] oo = this._eArrayAdd(array1, array2,array3);
		return this._eGetCumulateArray(oo);
	}
	
	public Object [] _eArrayAddCumulate(Object[] array1,Object[] array2 ,Object [] array3,Object [] array4){
		Object [] oo = this._eArrayAdd(array1, array2,array3,array4);
		return this._eGetCumulateArray(oo);
	}
	
	public Object [] _eArrayAddCumulate(Object[] array1,Object[] array2 ,Object [] array3,Object [] array4,Object []array5){
		Object [] oo = this._eArrayAdd(array1, array2,array3,array4,array5);
		return this._eGetCumulateArray(oo);
	}
	
	/**
	 * After the reverse transform, rows before the row whose age equals startAge are zeroed. If
	 * startAge is not found, startIndex is -1 and nothing is zeroed.
	 */
	public Object [] _eArrayAddCumulateReverse(double startAge,Object[] array1,Object[] array2 ){
		Object [] oo  = this._eArrayAddCumulate(array1, array2);
		// arrayReverce turns each running total into what remains after that row: sums 10, 20, 30
		// accumulate to 10, 30, 60 and become 50, 30, 0.
		Object [] result = this.arrayReverce(oo);
		int startIndex = this.getIndex(result, (int)startAge);
		for(int i = 0; i < startIndex; i++){
			((double[])result[i])[1] = 0;
		}
		return result;
	}
	
	public Object [] _eArrayAddCumulateReverse(double startAge,Object[] array1,Object[] array2,Object[] array3){
		Object [] oo  = this._eArrayAddCumulate(array1, array2,array3);
		Object [] result = this.arrayReverce(oo);
		int startIndex = this.getIndex(result, (int)startAge);
		for(int i = 0; i < startIndex; i++){
			((double[])result[i])[1] = 0;
		}
		return result;
	}
	
	public Object [] _eArrayAddCumulateReverse(double startAge,Object[] array1,Object[] array2,Object[] array3,Object[] array4){
		Object [] oo  = this._eArrayAddCumulate(array1, array2,array3,array4);
		Object [] result = this.arrayReverce(oo);
		int startIndex = this.getIndex(result, (int)startAge);
		for(int i = 0; i < startIndex; i++){
			((double[])result[i])[1] = 0;
		}
		return result;
	}
	
	public Object [] _eArrayAddCumulateReverse(double startAge,Object[] array1,Object[] array2,Object[] array3,Object[] array4,Object [] array5){
		Object [] oo  = this._eArrayAddCumulate(array1, array2,array3,array4,array5);
		Object [] result = this.arrayReverce(oo);
		int startIndex = this.getIndex(result, (int)startAge);
		for(int i = 0; i < startIndex; i++){
			((double[])result[i])[1] = 0;
		}
		return result;
	}
	
	/**
	 * These forms skip the start-age zeroing and return the full reversed totals.
	 */
	public Object [] _eArrayAddCumulateReverse(Object[] array1,Object[] array2){
		Object [] result  = this._eArrayAddCumulate(array1, array2);
		return this.arrayReverce(result);
	}
	
	public Object [] _eArrayAddCumulateReverse(Object[] array1,Object[] array2,Object[] array3){
		Object [] result = this._eArrayAddCumulate(array1, array2, array3);
		return this.arrayReverce(result);
	}
	
	public Object [] _eArrayAddCumulateReverse(Object[] array1,Object[] array2,Object[] array3,Object [] array4){
		Object [] result = this._eArrayAddCumulate(array1, array2, array3,array4);
		return this.arrayReverce(result);
	}
	
	public Object [] _eArrayAddCumulateReverse(Object[] array1,Object[] array2,Object[] array3,Object [] array4, Object [] array5){
		Object [] result = this._eArrayAddCumulate(array1, array2, array3,array4,array5);
		return this.arrayReverce(result);
	}
	
	/**
	 * Builds new pairs with para1's ages and the positional sum of values; the longer overloads
	 * below add three to five series the same way.
	 */
	public Object[] _eArrayAdd(Object[] para1, Object[] para2){
		Object oo[] = new Object[para1.length];
		for(int i = 0; i < oo.length; i++){ 
			double []dd = new double[]{((double[])para1[i])[0],
					((double[])para1[i])[1] + ((double[])para2[i])[1]};
			oo[i] = dd;
		}
		return oo;
	}
	
	public Object[] _eArrayAdd(Object[] para1, Object[] para2, Object[] para3){
		Object oo[] = new Object[para1.length];
		for(int i = 0; i < oo.length; i++){ 
			double []dd = new double[]{((double[])para1[i])[0],
					((double[])para1[i])[1] + ((double[])para2[i])[1]+((double[])para3[i])[1]};
			oo[i] = dd;
		}
		return oo;
	}
	
	public Object[] _eArrayAdd(Object[] para1, Object[] para2, Object[] para3, Object[] para4){
		Object oo[] = new Object[para1.length];
		for(int i = 0; i < oo.length; i++){ 
			double []dd = new double[]{((double[])para1[i])[0],
					((double[])para1[i])[1] + ((double[])para2[i])[1]+((double[])para3[i])[1] 
							+ ((double[])para4[i])[1]};
			oo[i] = dd;
		}
		return oo;
	}
	
	public Object[] _eArrayAdd(Object[] para1, Object[] para2, Object[] para3, Object[] para4, Object[] para5){
		Object oo[] = new Object[para1.length];
		for(int i = 0; i < oo.length; i++){ 
			double []dd = new double[]{((double[])para1[i])[0],
					((double[])para1[i])[1] + ((double[])para2[i])[1]+((double[])para3[i])[1]
							+ ((double[])para4[i])[1] + ((double[])para5[i])[1]};
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Walks integer ages from (int)start to (int)end. During the first period ages the value is s
	 * plus value for each year elapsed, and after that it stays at s + value*period. Value 100,
	 * start 30, period 3 and s 50 give 50, 150, 250, 350, 350.
	 */
	public Object[] _eGetCumulateItemsOnS(double value, double start, double end, double period, double s){
		int size = (int)(end - start) + 1;
		Object[] array = new Object[size];
		
		for(int i = (int)start; i <= (int)end;i++){
			double[] item = new double[2];
			item[0] = i;
			if(i < start + period){//缴费期
				item[1] = value * (i-start) + s;
			}else{//保险期
				item[1] = value * period + s;
			}
			array[(int)(i-start)] = item;
		}
		
		return array;
	}
	
	/**
	 * Returns the absolute integer part by splitting the printed double at its point: -3.7 gives
	 * 3.0. Double.toString prints a point for every finite value, so the else branch is reached
	 * only for NaN and infinities.
	 */
	public double _eGetA(double input){
		String str = "" + input;
		if(str.contains(".")){
			String[] strarray = str.split("\\.");
			return Math.abs(Double.parseDouble(strarray[0]));
		}else{
			return input;
		}
		
	}
	/**
	 * Returns "0." followed by the printed fractional digits, so 3.25 gives 0.25 and -3.25 also
	 * gives 0.25.
	 */
	public double _eGeta(double input){
		String str = "" + input;
		if(str.contains(".")){
			String[] strarray = str.split("\\.");
			return Double.parseDouble("0."+strarray[1]);
		}else{
			return input;
		}
		
	}
	
	/**
	 * Starts from the first row's value and scans every row; the array must not be empty.
	 */
	public double _eGetMaxItemValue(Object[] array){
		double max = ((double[])array[0])[1];
		
		for(int k=0; k < array.length; k++){
			double tmp = ((double[])array[k])[1];
			
			max = max > tmp?max:tmp;
		}
		
		return max;
	}
	
	/**
	 * First finds the largest value, then returns the age of the first row that holds it. For
	 * values 5, 9, 9 at ages 30..32 the result is 31.
	 */
	public double _eGetMaxItemAge(Object[] array){
		double max = ((double[])array[0])[1];
		double maxage = 0;
		
		for(int k=0; k < array.length; k++){
			double tmp = ((double[])array[k])[1];
			
			max = max > tmp?max:tmp;
		}
		
		for(int k=0; k < array.length; k++){
			double[] tmp = ((double[])array[k]);
			
			if(tmp[1] == max){
				maxage = tmp[0];
				break;
			}
		}
		
		return maxage;
	}
	
	public double _eGetMinItemValue(Object[] array){
		double min = ((double[])array[0])[1];
		
		for(int k=0; k < array.length; k++){
			double tmp = ((double[])array[k])[1];
			
			min = min < tmp?min:tmp;
		}
		
		return min;
	}
	
	/**
	 * Same two passes as the max-age search, but for the smallest value: the age of its first
	 * occurrence is returned.
	 */
	public double _eGetMinItemAge(Object[] array){
		double min = ((double[])array[0])[1];
		double minage = 0;
		
		for(int k=0; k < array.length; k++){
			double tmp = ((double[])array[k])[1];
			
			min = min < tmp?min:tmp;
		}
		
		for(int k=0; k < array.length; k++){
			double[] tmp = ((double[])array[k]);
			
			if(tmp[1] == min){
				minage = tmp[0];
				break;
			}
		}
		
		return minage;
	}
	
	/**
	 * Inside the clamped window the value is coverage*(1+flag*rate). flag rises by one every
	 * perNYear rows counted from iStart, and it starts at 1 when initialFromA0 is 0 and at 0
	 * otherwise. Rows before the window stay 0 and rows after repeat the last amount. Coverage
	 * 1000, rate 0.1, perNYear 2 and initialFromA0 1 give 1000, 1000, 1100, 1100, 1200.
	 */
	public Object[] _eGetASICoverage(double coverage, double start, double end, double iStart,double iEnd, double rate,double perNYear, double initialFromA0){
		int size = (int)(end - start + 1);
		if(iEnd > end)iEnd = end;
		if(iStart < start)iStart = start;
		// perNYear is capped at the window width, so it never exceeds iEnd - iStart.
		if(perNYear > iEnd - iStart)perNYear = iEnd - iStart;
		Object[] oo = new Object[size];
		int index = 0;
		int flag = 0;
		double currCoverage = 0;
		if(initialFromA0 == 0){flag = 1;}
		for(int i = 0; i < oo.length; i++){
			double []dd = new double[2];
			dd[0] = i + start;
			if(dd[0] >= iStart && dd[0] <= iEnd){
				if(index != 0 ){
					if(index % perNYear == 0){
						flag++;
					}
				}
				dd[1] = (1 + flag * rate) * coverage;
				index++;
				currCoverage = dd[1];
			}else{
				dd[1] = currCoverage;
			}
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Replaces each value in place with the last row's value minus itself, so the last row becomes
	 * 0; null or empty input is returned unchanged.
	 */
	public Object[] arrayReverce(Object[] oo){
		if(oo == null || oo.length <= 0){
			return oo;
		}
		double max = ((double[])oo[oo.length - 1])[1];
		for(int i = 0; i < oo.length; i++){
			double[] dd = (double[])oo[i];
			dd[1] = max - dd[1];
		}
		return oo;
	}
	
	/**
	 * Sums any number of series by position into new pairs that take the first series' ages, then
	 * accumulates them. A null or empty argument list is returned unchanged.
	 */
	@Deprecated
	public Object[] _eArrayAddCumulateOld(Object[]... arrays ){
		if(arrays == null || arrays.length <= 0){
			return arrays;
		}
		int rLength = arrays[0].length;
		Object[] result = new Object[rLength];
		
		for(int j=0;j < rLength;j++){
			double [] dd = new double[2];
			dd[0] = ((double[])arrays[0][j])[0];
			for(int i = 0; i < arrays.length; i++){
				dd[1] += ((double[])arrays[i][j])[1];
			}
			result[j] = dd;
		}
		return _eGetCumulateArray(result);
	}
	
	@Deprecated
	public Object[] _eArrayAddCumulateReverseOld(Object[]... arrays ){
		if(arrays == null || arrays.length <= 0){
			return arrays;
		}
		int rLength = arrays[0].length;
		Object[] result = new Object[rLength];
		double[] dd = null;
		for(int j=0;j < rLength;j++){
			dd = new double[2];
			dd[0] = ((double[])arrays[0][j])[0];
			for(int i = 0; i < arrays.length; i++){
				dd[1] += ((double[])arrays[i][j])[1];
			}
			result[j] = dd;
		}
		result = _eGetCumulateArray(result);
		// Unlike arrayReverce, this swaps whole pairs end for end, so ages come out descending:
		// totals 10, 30, 60 become 60, 30, 10 with their ages.
		for(int i = 0; i < result.length / 2; i++){
			Object t = result[i];
			result[i] = result[result.length - 1 - i];
			result[result.length - 1 - i] = t;
		}
		return result;
	}
	
	/**
	 * Grows linearly, not compounded. begin 0 counts the first year as grown, begin 1 does not:
	 * value 100 and rate 0.05 give 105, 110, ... or 100, 105, ... Any other begin leaves every row
	 * at 0.
	 */
	public Object[] _eGetACISingle(double value, double start, double end, double rate, double begin){
		int size = (int)(end - start) + 1;
		Object oo[] = new Object[size];
		for(int i = 0;i < oo.length;i++){
			double []dd = new double[2];
			dd[0] = i + start;
			if(begin == 0){ 
				dd[1] = (1 + (i + 1) * rate) * value;
			}else if (begin == 1){
				dd[1] = (1 + i * rate) * value;
			}
			oo[i] = dd;
		}
		return oo;
	}
	
	/**
	 * Each row becomes the previous row times (1+rate) plus this row's own sum. For example, sums
	 * 100,100 with rate 0.1 give 100,210. When initialFrom is 1, the first row is grown too, which
	 * gives 110,221. Grown values are rounded to whole numbers, half up.
	 */
	public Object[] _eGetArrayACI(Object[]array1,Object[]array2,double initialFrom,double rate){
		Object []midArray = this._eArrayAdd(array1, array2);
		// midArray holds fresh pairs from _eArrayAdd, so the inputs keep their values; an empty
		// sum is returned as is.
		if(midArray.length > 0){
			double midArray0 = ((double[])midArray[0])[1];
			if(initialFrom == 1){
				midArray0 *= (1+rate);
				midArray0 = this.scaleSingle(midArray0);
			}
			((double[])midArray[0])[1] = midArray0;
			for(int i = 1; i < midArray.length;i++){
				double tmp = ((double[])midArray[i])[1];
				((double[])midArray[i])[1] = ((double[])midArray[i-1])[1] * (1+rate) + tmp;
				((double[])midArray[i])[1] = this.scaleSingle(((double[])midArray[i])[1]);
			}
		}
		return midArray;
	}
	
	/**
	 * Same growth as the two-series form, applied to the sum of three series; the four- and
	 * five-series forms below follow the same steps.
	 */
	public Object[] _eGetArrayACI(Object[]array1,Object[]array2, Object[] array3,double initialFrom,double rate){
		Object []midArray = this._eArrayAdd(array1, array2,array3);
		if(midArray.length > 0){
			double midArray0 = ((double[])midArray[0])[1];
			if(initialFrom == 1){
				midArray0 *= (1+rate);
				midArray0 = this.scaleSingle(midArray0);
			}
			((double[])midArray[0])[1] = midArray0;
			for(int i = 1; i < midArray.length;i++){
				double tmp = ((double[])midArray[i])[1];
				((double[])midArray[i])[1] = ((double[])midArray[i-1])[1] * (1+rate) + tmp;
				((double[])midArray[i])[1] = this.scaleSingle(((double[])midArray[i])[1]);
			}
		}
		return midArray;
	}
	
	public Object[] _eGetArrayACI(Object[]array1,Object[]array2, Object[] array3,Object [] array4,double initialFrom,double rate){
		Object []midArray = this._eArrayAdd(array1, array2,array3,array4);
		if(midArray.length > 0){
			double midArray0 = ((double[])midArray[0])[1];
			if(initialFrom == 1){
				midArray0 *= (1+rate);
				midArray0 = this.scaleSingle(midArray0);
			}
			((double[])midArray[0])[1] = midArray0;
			for(int i = 1; i < midArray.length;i++){
				double tmp = ((double[])midArray[i])[1];
				((double[])midArray[i])[1] = ((double[])midArray[i-1])[1] * (1+rate) + tmp;
				((double[])midArray[i])[1] = this.scaleSingle(((double[])midArray[i])[1]);
			}
		}
		return midArray;
	}
	
	public Object[] _eGetArrayACI(Object[]array1,Object[]array2, Object[] array3,Object [] array4,Object [] array5,double initialFrom,double rate){
		Object []midArray = this._eArrayAdd(array1, array2,array3,array4,array5);
		if(midArray.length > 0){
			double midArray0 = ((double[])midArray[0])[1];
			if(initialFrom == 1){
				midArray0 *= (1+rate);
				midArray0 = this.scaleSingle(midArray0);
			}
			((double[])midArray[0])[1] = midArray0;
			for(int i = 1; i < midArray.length;i++){
				double tmp = ((double[])midArray[i])[1];
				((double[])midArray[i])[1] = ((double[])midArray[i-1])[1] * (1+rate) + tmp;
				((double[])midArray[i])[1] = this.scaleSingle(((double[])midArray[i])[1]);
			}
		}
		return midArray;
	}
	
	public Object[] _eGetMoveItem(Object[] array1,double moveway,double movesetN,double start,double end){
		// An empty series or start after end is returned unchanged. Otherwise the ages of the
		// caller's pairs are rewritten in place before slicing.
		if(array1.length <= 0 || start > end)return array1;
		Object[] oo = null;
		if(moveway == 0){
			double []dd = (double[])array1[0];
			int min = (int)(dd[0] >= 0 ? dd[0] : 0);
			int max = (int)(((double[])array1[array1.length - 1])[0]);
			// Moveway 0 shifts ages down by movesetN and keeps only the rows counted back from the
			// end that still fit. Ages 0..10 shifted by 3 give tmp 0 and resultLength 8, so ages
			// 3..10 become 0..7 and the first three rows are dropped.
			int tmp = (int) (min - movesetN < 0 ? 0 : min - movesetN);
			int resultLength = (int)(max - movesetN - tmp + 1);
			oo = new Object[resultLength];
			for(int i = 0; i < resultLength; i++){
				double[] dd1 = (double[])array1[array1.length - 1 - i];
				dd1[0] -= movesetN;
				oo[resultLength - 1 -i] = dd1;
			}
		}else{
			// Any other moveway shifts every age up by movesetN and keeps all rows.
			oo  = new Object[array1.length];
			for(int i = 0; i < array1.length; i++){
				double[] dd = (double[])array1[i];
				dd[0] = dd[0] + movesetN;
				oo[i] = dd;
			}
		}
		// getArray lays the shifted rows on an age grid from 0 to 120 and cuts out start..end. For
		// example, ages 0..10 moved up by 2 and cut to 0..5 give zero rows at ages 0 and 1, then
		// the moved pairs.
		return this.getArray(oo,(int)start,(int)end);
	}
	
	/**
	 * Rounds to whole numbers half up, away from zero, starting at index 1, so row 0 keeps its
	 * fraction: 2.5 becomes 3.0 and -2.5 becomes -3.0. Passing through String.valueOf makes
	 * BigDecimal round the printed decimal digits.
	 */
	protected void scale(Object[]array){
		for(int i = 1; i < array.length; i++){
			((double[])array[i])[1] = new BigDecimal(String.valueOf(((double[])array[i])[1])).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}
	
	protected double scaleSingle(double value){
		return new BigDecimal(String.valueOf(value)).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Linear scan for the first row whose age equals age exactly; it returns -1 when none does.
	 */
	private int getIndex(Object[] array, int age){
		for(int i = 0; i < array.length; i++){
			if(((double[])array[i])[0] == age){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The series is copied onto a zero grid of ages 0..120 at the index of its first age, and the
	 * grid rows start..end are returned. This works only when that first age is a whole number
	 * within the grid and the series fits before index 121.
	 */
	private Object[] getArray(Object[] oo,int start, int end){
		if(start < 0 || end < start)
			return null;
		Object[] tmp = this._eGetArray(0, 0, 120);
		int sIndex = this.getIndex(tmp,(int)((double[])oo[0])[0]);
		System.arraycopy(oo, 0, tmp, sIndex, oo.length);
		Object[] result = this._eGetArray(0, start, end);
		System.arraycopy(tmp, start, result, 0, end - start + 1);
		return result;
	}
	
	/**
	 * Returns result1 when flag lies in [para1, para2], both ends included, and result2 otherwise.
	 */
	public double _eIf(double flag, double para1, double para2,double result1, double result2){
		if(flag >= para1   &&   flag <= para2){
			return result1;
		}else{
			return result2;
		}
	}
	
	/**
	 * Each series is rebuilt by compoundPlus with its own growth start age. All of them are padded
	 * to accStartAge..accEndAge, so the forms below can add them by position with _eArrayAdd.
	 */
	public Object[] _eGetUnvslAccnt(double ratio,double accStartAge,double accEndAge,Object[] a1,double startAge1){
		return compoundPlus(ratio,accStartAge,accEndAge,a1,startAge1);
	}
	
	public Object[] _eGetUnvslAccnt(double ratio,double accStartAge,double accEndAge,Object[] a1,double startAge1,Object[] a2, double startAge2){
		Object[] o1 =compoundPlus(ratio,accStartAge,accEndAge,a1,startAge1);
		Object[] o2 =compoundPlus(ratio,accStartAge,accEndAge,a2,startAge2);
		return _eArrayAdd(o1,o2);
	}
	
	public Object[] _eGetUnvslAccnt(double ratio,double accStartAge,double accEndAge,Object[] a1,double startAge1,Object[] a2, double startAge2
			,Object[] a3, double startAge3){
		Object[] o1 =compoundPlus(ratio,accStartAge,accEndAge,a1,startAge1);
		Object[] o2 =compoundPlus(ratio,accStartAge,accEndAge,a2,startAge2);
		Object[] o3 =compoundPlus(ratio,accStartAge,accEndAge,a3,startAge3);
		return _eArrayAdd(o1,o2,o3);
	}
	
	public Object[] _eGetUnvslAccnt(double ratio,double accStartAge,double accEndAge,Object[] a1,double startAge1,Object[] a2, double startAge2
			,Object[] a3, double startAge3,Object[] a4, double startAge4){
		Object[] o1 =compoundPlus(ratio,accStartAge,accEndAge,a1,startAge1);
		Object[] o2 =compoundPlus(ratio,accStartAge,accEndAge,a2,startAge2);
		Object[] o3 =compoundPlus(ratio,accStartAge,accEndAge,a3,startAge3);
		Object[] o4 =compoundPlus(ratio,accStartAge,accEndAge,a4,startAge4);
		return _eArrayAdd(o1,o2,o3,o4);
	}
	
	public Object[] _eGetUnvslAccnt(double ratio,double accStartAge,double accEndAge,Object[] a1,double startAge1,Object[] a2, double startAge2
			,Object[] a3, double startAge3,Object[] a4, double startAge4,Object[] a5, double startAge5){
		Object[] o1 =compoundPlus(ratio,accStartAge,accEndAge,a1,startAge1);
		Object[] o2 =compoundPlus(ratio,accStartAge,accEndAge,a2,startAge2);
		Object[] o3 =compoundPlus(ratio,accStartAge,accEndAge,a3,startAge3);
		Object[] o4 =compoundPlus(ratio,accStartAge,accEndAge,a4,startAge4);
		Object[] o5 =compoundPlus(ratio,accStartAge,accEndAge,a5,startAge5);
		return _eArrayAdd(o1,o2,o3,o4,o5);
	}
	
	
	/**
	 * From the index where i+1 >= start, the value grows by (1+rate)^(i+2-start). For example,
	 * with start 1 and i 0 the factor is (1+rate)^1.
	 */
	public Object[] compound(double rate, Object[] or, double start){
		if(or == null || or.length <= 0)return or;
		for(int i = 0; i < or.length;i++){
			double[] dd = (double[])or[i];
			// Works in place; rows before the threshold index keep their value.
			if(i + 1 - start >= 0){
				dd[1] *= Math.pow((1 + rate), i + 1 - start + 1);
			}
		}
		return or;
	}
	
	/**
	 * The array is padded or trimmed to startAge..endAge first. Then each row adds the previous
	 * row's balance and, from age start on, grows by (1+rate). For example, 100,100 with start at
	 * the first age and rate 0.1 gives 110, then 231.
	 */
	public Object[] compoundPlus(double rate,double startAge,double endAge,Object[] or, double start){
		if(or == null || or.length <= 0)return or;
		// editArray returns a new array, but the rows in range are the caller's own pairs, so the
		// running balance below overwrites them.
		or = editArray(or,startAge,endAge);
		for(int i = 0; i < or.length;i++){
			double[] dd = (double[])or[i];
			if(i - 1 >= 0){
				double[] ddPre = (double []) or[i - 1];
				dd[1] += ddPre[1];
			}
			// Growth is applied after the previous balance is added, so each row's whole balance
			// earns one more year of rate.
			if(dd[0] >= start){
				dd[1] *= (1 + rate);
			}
		}
		return or;
	}
	
	/**
	 * Pads with zero rows from (int)startAge up to the first age, keeps the existing pairs with
	 * ages in [startAge, endAge], then pads zero rows after the last age up to endAge. Ages 32..34
	 * edited to 30..36 become zero rows at 30 and 31, the original pairs, then zero rows at 35 and
	 * 36.
	 */
	public Object[] editArray(Object[] or, double startAge,double endAge){
		List<double[]> list = new ArrayList<double[]>();
		double[] dd = null;
		for(int i = (int)startAge; i < ((double[])or[0])[0]; i++){
			dd = new double[]{i,0};
			list.add(dd);
		}
		for(int i = 0; i < or.length; i++){
			if(((double[])or[i])[0] < startAge){
				continue;
			}
			if(((double[])or[i])[0] > endAge){
				continue;
			}
			list.add((double[])or[i]);
		}
		for(int i = (int)(((double[])or[or.length - 1])[0] + 1); i <= endAge; i++){
			dd = new double[]{i,0};
			list.add(dd);
		}
		return list.toArray();
	}

}
