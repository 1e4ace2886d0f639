/*
 * Two fixed arrays of attribute resource ids, grouped as primary and secondary.
 */
package app.theme;

public final class ThemeAttrs
{
  public static final int[] primaryAttrs = { 2130969180, 2130969850 };
  public static final int[] secondaryAttrs = { 2130969167, 2130969726, 2130969727 };
}
