/*
 * Counts how many lines of violations.txt in the plugin's data folder contain a given message
 * text, reading the file line by line with a Scanner.
 */
package me.frep.vulcan.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import me.frep.vulcan.Vulcan;

public class UtilSearch {

    private static int[] constants;

    static {
        initConstants();
    }

    /**
     * Each matching line counts once, however many times the message appears in it. A missing file
     * prints its stack trace and returns 0, the same result as a file with no matches.
     */
    public static int getTotalLogs(final String vulcanMessage) {
        // constants[0] is 0, the starting count.
        int totalLogs = constants[0];
        try {
            final Scanner scanner = new Scanner(new File(Vulcan.instance.getDataFolder() + "/violations.txt"));
            while (isNonZero(scanner.hasNextLine() ? 1 : 0) ) {
                final String infractions = scanner.nextLine();
                if (isNonZero(infractions.contains(vulcanMessage) ? 1 : 0)) {
                    ++totalLogs;
                }
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return constants[0];
        }
        return totalLogs;
    }

    private static void initConstants() {
        (UtilSearch.constants = new int[1])[0] = 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
