package com.minovex.paintcolor;

/** styleable resource IDs.
   */
public final class R$styleable {
    /**
     * Private so it is never instantiated; the index constants below must match the order of
     * attrs.
     */
    private R$styleable() {}

    /**Generated only. Referenced by index. */
  public static final int[] attrs = 
    {
      0x7f040431, 0x7f040432, 0x7f040433
    };
  /**Generated only. Referenced by index. */
  public static final int attrIndexFirst = 0;
  /**Generated only. Referenced by index. */
  public static final int attrIndexSecond = 1;
  /**Generated only. Referenced by index. */
  public static final int attrIndexThird = 2;
}
