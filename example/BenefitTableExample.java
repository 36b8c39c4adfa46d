import com.calvivik.core.android.engine.EBTEngine;

/**
 * Calls EBTEngine as a benefit-table formula would: a yearly premium of 1000 for ages 30..40,
 * paid for 5 years, its running total, the same premiums grown at 3% interest, and the largest
 * grown value with its age.
 */
public class BenefitTableExample {
	
	public static void main(String[] args){
		EBTEngine engine = new EBTEngine();
		Object[] premium = engine._eGetPeriodArray(1000, 30, 40, 5);
		Object[] paid = engine._eGetCumulateItems(1000, 30, 40, 5);
		Object[] grown = engine._eGetACI(1000, 30, 40, 5, 0.03);
		System.out.println("age   premium   paid so far   grown at 3%");
		// Each row is a double[] of {age, value}; all three tables cover ages 30 to 40, eleven
		// rows, so index i is the same age in each.
		for(int i = 0; i < premium.length; i++){
			System.out.printf("%3.0f %9.2f %13.2f %13.2f%n", ((double[])premium[i])[0],
					((double[])premium[i])[1], ((double[])paid[i])[1], ((double[])grown[i])[1]);
		}
		System.out.printf("largest grown value %.2f at age %.0f%n",
				engine._eGetMaxItemValue(grown), engine._eGetMaxItemAge(grown));
	}
}
