/*
 * Returns a random long with exactly the requested number of decimal digits, drawn from one shared
 * SecureRandom.
 */
package com.zensalin.email;

import java.security.SecureRandom;

public class RandomNumber {
    private static final SecureRandom RANDOM = new SecureRandom();
    /*
    生成指定位数随机数,至少一位数
     */
    public long getRandomNumber(int digit) {
        long min = 0;
        long randomPart = 0;
        if (digit >= 1) {
            min = (long) Math.pow(10, (digit - 1));
            // For digit 3, min is 100 and randomPart falls in [0, 900), so the result lies in
            // 100..999.
            randomPart = (long) (RANDOM.nextDouble() * 9 * Math.pow(10, (digit - 1)));
        } else {
            throw new IllegalArgumentException("随机数位数必须大于0");
        }

        return min + randomPart;
    }
}
