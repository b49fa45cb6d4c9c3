/*
 * Prints an ever-extended counter and formats a second count as day, hour and minute fields with
 * unit suffixes.
 */
package sellaro.example.com.apklib;

public class LibTest {
    public static void main(String args[]){
        int limit = 100;
        for(int i = 0; i < limit; i++){
		// two steps before the end, move the limit up by another 100
		if(i == limit - 2){
				// At i 98 the limit becomes 200, at 198 it becomes 300.
				limit += 100;
		}
		System.out.println(i);
	}

    }
    public static String getStrTime(int seconds) {
        // 86400 gives 1, 0 and 0 with suffixes; leftover seconds drop, and under 60 returns empty.
        StringBuffer sb = new StringBuffer();
        if (seconds >= 86400) { // days
            sb.append(seconds / 86400);
            sb.append("\u5929");
        }
        if (seconds >= 3600) { // hours
            sb.append((seconds % 86400) / 3600);
            sb.append("\u65f6");
        }
        if (seconds >= 60) { // minutes
            sb.append((seconds % 3600) / 60);
            sb.append("\u5206");
        }
        return sb.toString();
    }
}
