package com.minovex.nobug.buglyhelper;

/** styleable resource IDs.
   */
public final class R$styleable {
    /**
     * Private so the class is never instantiated. The attribute arrays below are read by position,
     * so adding, removing or reordering an entry shifts the meaning of every index that points
     * past it.
     */
    private R$styleable() {}

    /**Generated only. Referenced by index. */
  public static final int[] attrSetA = 
    {
      0x10101a5, 0x101031f, 0x1010647, 0x7f04005f, 0x7f0402a2
    };
  /**Generated only. Referenced by index. */
  public static final int[] attrSetB = 
    {
      0x7f0402a1, 0x7f040511
    };
  /**Generated only. Referenced by index. */
  public static final int[] attrSetC = 
    {
      0x10100b3, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402db, 0x7f0402e4, 0x7f0402e5
    };
  /**Generated only. Referenced by index. */
  public static final int[] attrSetD = 
    {
      0x7f040231, 0x7f040232, 0x7f040233, 0x7f040234, 0x7f040235, 0x7f040236, 0x7f040237
    };
  /**Generated only. Referenced by index. */
  public static final int[] attrSetE = 
    {
      0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04022f, 0x7f040238, 0x7f040239, 0x7f04023a, 0x7f0405f4
    };
  /**Generated only. Referenced by index. */
  public static final int[] attrSetF = 
    {
      0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513
    };
  /**Generated only. Referenced by index. */
  public static final int[] attrSetG = 
    {
      0x10101a5, 0x1010514
    };
}
