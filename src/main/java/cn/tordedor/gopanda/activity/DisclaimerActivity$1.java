/*
 * Declares an empty package-private class with no members or behaviour.
 */
package cn.tordedor.gopanda.activity;

class DisclaimerActivity$1 {}
