/*
 * Holds three static ints shared across the package, each starting at -1.
 */
package com.calretix.FitnessDiaryV2;

public class Common
{
    static  int sY = -1;
    static  int sM= -1;
    static  int sD = -1;
}
