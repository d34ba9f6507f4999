/*
 * Holds six ascending percentage steps, from 0 to 90.
 */
package com;

public interface ProgressConstants {
   int[] percentSteps = new int[] { 0, 10, 30, 50, 70, 90 };
}
