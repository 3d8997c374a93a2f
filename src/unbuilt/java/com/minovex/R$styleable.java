/*
 * Defines a set of int arrays as public static final fields and no methods, so other code reads
 * them straight off the class by name. Each array is created once, when the class initializes.
 * Readers that look values up by position depend on the order of entries inside an array as well
 * as on its contents. Many arrays are empty, many share values with others, and a few repeat
 * another field's exact sequence.
 */
package com.minovex;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its fields are reached only through the class name.
 */
public final class R$styleable {
  /**
   * Holds six values, so the valid indices are 0 to 5; index 5 reads 2130969483. The values
   * 2130969423 and 2130969427 reappear in styleableAttrs095 and styleableAttrs154, and 2130969479
   * and 2130969483 also close styleableAttrs095.
   */
  public static final int[] ActionBar = {2130969199, 2130969203, 2130969423, 2130969427, 2130969479, 2130969483};
  /**
   * An empty literal gives a zero-length array: a loop over it runs zero times, and reading index
   * 0 throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] styleableAttrs002 = {};
  /**
   * The single value 16842931 sits at index 0 here and also at index 0 of styleableAttrs063 and
   * styleableAttrs099.
   */
  public static final int[] ActionBarLayout = {16842931};
  public static final int[] styleableAttrs004 = {16843071};
  /**
   * new int[0] and the {} literal both produce a zero-length int array, so a reader sees no
   * difference between the two spellings.
   */
  public static final int[] styleableAttrs005 = new int[0];
  public static final int[] styleableAttrs006 = {2130968696, 2130968703, 2130968842, 2130969161, 2130969888, 2130970028};
  public static final int[] styleableAttrs007 = {2130969067, 2130969205};
  /**
   * Three values in ascending order; styleableAttrs097 holds the same list without 2130968614, so
   * 2130968615 is at index 2 here but at index 1 there.
   */
  public static final int[] styleableAttrs008 = {2130968613, 2130968614, 2130968615};
  public static final int[] styleableAttrs009 = {};
  public static final int[] styleableAttrs010 = {2130968621, 2130968622, 2130968623};
  /**
   * Same sequence as styleableAttrs186, but each literal creates its own array object, so the two
   * compare equal under Arrays.equals and unequal under ==, and editing one line does not change
   * the other.
   */
  public static final int[] styleableAttrs011 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] styleableAttrs012 = {16842960, 16843161};
  /**
   * Starts with 16843161, which is also the second value of styleableAttrs012 and the only value
   * of styleableAttrs187.
   */
  public static final int[] styleableAttrs013 = {16843161, 16843849, 16843850, 16843851};
  public static final int[] styleableAttrs014 = {};
  public static final int[] styleableAttrs015 = {2130969865, 2130969866, 2130969870, 2130969871};
  public static final int[] styleableAttrs016 = {2130969319, 2130969320, 2130969321};
  public static final int[] styleableAttrs017 = new int[0];
  public static final int[] styleableAttrs018 = {16843033, 2130969785, 2130970011, 2130970012};
  public static final int[] styleableAttrs019 = {16843074, 2130970005, 2130970006, 2130970007};
  public static final int[] styleableAttrs020 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  public static final int[] styleableAttrs021 = {};
  public static final int[] styleableAttrs022 = {};
  public static final int[] styleableAttrs023 = {2130968641};
  public static final int[] styleableAttrs024 = {};
  public static final int[] styleableAttrs025 = {};
  /**
   * Thirty values in ascending order, all of which also appear in styleableAttrs028.
   */
  public static final int[] styleableAttrs026 = {2130968624, 2130968625, 2130968627, 2130968630, 2130968631, 2130968632, 2130968633,
      2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642,
      2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968652, 2130968654, 2130968656, 2130968657,
      2130968658, 2130968659, 2130968660, 2130968661, 2130968662};
  public static final int[] styleableAttrs027 = {};
  /**
   * Thirty-four values: those of styleableAttrs026 plus 2130968626, 2130968629, 2130968653 and
   * 2130968655. The extra entries shift positions, so 2130968627 is at index 2 in
   * styleableAttrs026 but at index 3 here.
   */
  public static final int[] styleableAttrs028 = {2130968624, 2130968625, 2130968626, 2130968627, 2130968629, 2130968630, 2130968631,
      2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640,
      2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968652, 2130968653,
      2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662};
  public static final int[] styleableAttrs029 = {2130969667};
  public static final int[] styleableAttrs030 = {2130969659};
  public static final int[] styleableAttrs031 = {16843534, 2130969703};
  public static final int[] styleableAttrs032 = {};
  public static final int[] styleableAttrs033 = {2130969787, 2130969788, 2130969829};
  public static final int[] styleableAttrs034 = {2130969346, 2130969767};
  public static final int[] styleableAttrs035 = {};
  public static final int[] styleableAttrs036 = {};
  public static final int[] styleableAttrs037 = {16843072, 2130968912, 2130969220};
  public static final int[] styleableAttrs038 = {};
  public static final int[] styleableAttrs039 = {2130968670};
  public static final int[] styleableAttrs040 = {2130968769, 2130968775, 2130968987, 2130969155};
  /**
   * Sixty-six values in ascending order, made of consecutive runs with gaps between them; for
   * example, 2130970122 through 2130970131 is followed directly by 2130970147.
   */
  public static final int[] styleableAttrs041 = {2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968961, 2130968962,
      2130968963, 2130968964, 2130968979, 2130969369, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432,
      2130969484, 2130969485, 2130969486, 2130969487, 2130969496, 2130969497, 2130969498, 2130969499, 2130969570,
      2130969571, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969701, 2130969705, 2130969706,
      2130969707, 2130970122, 2130970123, 2130970124, 2130970125, 2130970126, 2130970127, 2130970128, 2130970129,
      2130970130, 2130970131, 2130970147, 2130970148, 2130970149, 2130970150, 2130970151, 2130970152, 2130970153,
      2130970154, 2130970155, 2130970156, 2130970157, 2130970158, 2130970159, 2130970160, 2130970161, 2130970162,
      2130970163, 2130970164, 2130970165, 2130970166, 2130970167};
  public static final int[] styleableAttrs042 = {2130969647, 2130969721};
  public static final int[] styleableAttrs043 = {};
  public static final int[] styleableAttrs044 = {16843247, 16843248, 16843249, 2130969001, 2130969894, 2130969895};
  public static final int[] styleableAttrs045 = {16843016, 2130968788, 2130968789, 2130968790};
  public static final int[] styleableAttrs046 = {};
  public static final int[] styleableAttrs047 = {2130968793, 2130968814, 2130968815, 2130968816, 2130969708, 2130969764, 2130969766};
  public static final int[] styleableAttrs048 = {2130968826, 2130968827, 2130968828, 2130968829};
  public static final int[] styleableAttrs049 = {2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854};
  public static final int[] styleableAttrs050 = {2130969200, 2130969202, 2130969204};
  public static final int[] styleableAttrs051 = {2130968831, 2130968834};
  public static final int[] styleableAttrs052 = {2130968832, 2130969402, 2130969709};
  public static final int[] styleableAttrs053 = {};
  public static final int[] styleableAttrs054 = {2130969263, 2130969264};
  public static final int[] styleableAttrs055 = {16843173, 16843551, 16844359, 2130968671, 2130969250};
  /**
   * Thirty-two values: 2130970033 through 2130970053, then 2130970055 through 2130970065, with
   * 2130970054 left out; styleableAttrs179 includes that value.
   */
  public static final int[] styleableAttrs056 = {2130970033, 2130970034, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039,
      2130970040, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048,
      2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970055, 2130970056, 2130970057, 2130970058,
      2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065};
  public static final int[] styleableAttrs057 = {16843015, 2130968757, 2130968767, 2130968768};
  public static final int[] styleableAttrs058 = {};
  /**
   * Values below 2130968716 come first, then larger ones, ascending throughout. The run from
   * 2130969265 to 2130969315 is shared with styleableAttrs095, except that 2130969296 appears only
   * here, and neither array lists 2130969307.
   */
  public static final int[] styleableAttrs059 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039,
      16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968716, 2130968717, 2130968718, 2130968786,
      2130968913, 2130968916, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
      2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969132,
      2130969133, 2130969134, 2130969257, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
      2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
      2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
      2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
      2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
      2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969318};
  public static final int[] styleableAttrs060 = {2130968918, 2130969619};
  public static final int[] styleableAttrs061 = {};
  public static final int[] styleableAttrs062 = {2130969249, 2130969873};
  /**
   * Begins with the same 16842931 held alone by ActionBarLayout; the other six values lie between
   * 2130969260 and 2130969317.
   */
  public static final int[] styleableAttrs063 = {16842931, 2130969260, 2130969261, 2130969262, 2130969307, 2130969316, 2130969317};
  public static final int[] styleableAttrs064 = {};
  public static final int[] styleableAttrs065 = {};
  public static final int[] styleableAttrs066 = {2130968938};
  public static final int[] styleableAttrs067 = {};
  public static final int[] styleableAttrs068 = {};
  /**
   * The single value 2130969036 also appears at index 1 of styleableAttrs071.
   */
  public static final int[] styleableAttrs069 = {2130969036};
  public static final int[] styleableAttrs070 = {2130970106};
  public static final int[] styleableAttrs071 = {2130968845, 2130969036, 2130969078, 2130969079, 2130969168, 2130969728, 2130969742};
  /**
   * The same two values as styleableAttrs074, plus 2130968720 at index 1; index 0 gives 2130968719
   * in both arrays.
   */
  public static final int[] styleableAttrs072 = {2130968719, 2130968720};
  public static final int[] styleableAttrs073 = {};
  public static final int[] styleableAttrs074 = {2130968719};
  public static final int[] styleableAttrs075 = {2130969237, 2130969329};
  public static final int[] styleableAttrs076 = {2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143};
  public static final int[] styleableAttrs077 = {};
  public static final int[] styleableAttrs078 = {16843017, 16843264, 2130969149};
  /**
   * Three values; styleableAttrs080 drops the middle one, so 16842961 is at index 2 here and at
   * index 1 there.
   */
  public static final int[] styleableAttrs079 = {16842755, 16842960, 16842961};
  public static final int[] styleableAttrs080 = {16842755, 16842961};
  public static final int[] styleableAttrs081 = {2130969156, 2130969213};
  public static final int[] styleableAttrs082 = {2130969152, 2130969351};
  public static final int[] styleableAttrs083 = {};
  public static final int[] styleableAttrs084 = {16843173, 16844052};
  public static final int[] styleableAttrs085 = {};
  public static final int[] styleableAttrs086 = {2130969371, 2130969372, 2130969373, 2130969575, 2130969577, 2130969578, 2130969581};
  public static final int[] styleableAttrs087 = {};
  public static final int[] styleableAttrs088 = {};
  /**
   * Three zero-length arrays in a row, each a separate object even though all are empty.
   */
  public static final int[] styleableAttrs089 = new int[0];
  public static final int[] styleableAttrs090 = new int[0];
  public static final int[] styleableAttrs091 = new int[0];
  public static final int[] styleableAttrs092 = {};
  public static final int[] styleableAttrs093 = {};
  public static final int[] styleableAttrs094 = {};
  /**
   * Combines values below 2130968716 with a long run from 2130968716 upward and ends with the four
   * values shared with ActionBar; 2130969296 is absent here though present in styleableAttrs059.
   */
  public static final int[] styleableAttrs095 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
      16843702, 2130968716, 2130968717, 2130968718, 2130968786, 2130968916, 2130969265, 2130969266, 2130969267,
      2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
      2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
      2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
      2130969295, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
      2130969305, 2130969306, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
      2130969315, 2130969423, 2130969427, 2130969479, 2130969483};
  public static final int[] styleableAttrs096 = {};
  public static final int[] styleableAttrs097 = {2130968613, 2130968615};
  public static final int[] styleableAttrs098 = {};
  /**
   * Also starts with 16842931, followed by three more values in ascending order.
   */
  public static final int[] styleableAttrs099 = {16842931, 16842996, 16842997, 16843137};
  public static final int[] styleableAttrs100 = {2130969197, 2130969201};
  public static final int[] styleableAttrs101 = {16843436, 16843437};
  /**
   * Five values; styleableAttrs136 holds the first four in the same order, and styleableAttrs070
   * holds only the last one, 2130970106.
   */
  public static final int[] styleableAttrs102 = {16842930, 16843256, 2130969055, 2130969056, 2130970106};
  public static final int[] styleableAttrs103 = {2130968823, 2130969194, 2130969195};
  /**
   * Sixteen consecutive values from 2130969353 to 2130969368, so index i holds 2130969353 + i; for
   * example, index 10 gives 2130969363.
   */
  public static final int[] styleableAttrs104 = {2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
      2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368};
  public static final int[] styleableAttrs105 = {2130969463};
  public static final int[] styleableAttrs106 = {2130968698, 2130968699, 2130968700, 2130968701};
  /**
   * Six consecutive values, 2130969374 to 2130969379; the value at index 5 is 2130969374 + 5.
   */
  public static final int[] styleableAttrs107 = {2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379};
  /**
   * Two values below 2130968xxx come before four consecutive ones, 2130969759 to 2130969762, at
   * indices 2 through 5.
   */
  public static final int[] styleableAttrs108 = {16843296, 16843916, 2130969759, 2130969760, 2130969761, 2130969762};
  public static final int[] styleableAttrs109 = {};
  public static final int[] styleableAttrs110 = {16842766, 2130968792, 2130969708, 2130969766};
  public static final int[] styleableAttrs111 = {};
  public static final int[] styleableAttrs112 = {};
  public static final int[] styleableAttrs113 = {};
  public static final int[] styleableAttrs114 = {};
  public static final int[] styleableAttrs115 = {2130969868, 2130969869};
  public static final int[] styleableAttrs116 = {2130969004, 2130969006, 2130969007, 2130969009, 2130969255};
  public static final int[] styleableAttrs117 = {};
  public static final int[] styleableAttrs118 = {16843041, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542};
  public static final int[] styleableAttrs119 = {2130968767, 2130970105};
  public static final int[] styleableAttrs120 = {2130969710, 2130969718};
  public static final int[] styleableAttrs121 = {2130969993, 2130969994, 2130969995, 2130970085, 2130970086, 2130970087};
  /**
   * Shares 16844159 and 2130969328 at indices 1 and 2 with styleableAttrs123; only the value at
   * index 0 differs between them.
   */
  public static final int[] styleableAttrs122 = {16843958, 16844159, 2130969328};
  public static final int[] styleableAttrs123 = {16842804, 16844159, 2130969328};
  public static final int[] styleableAttrs124 = {2130968833, 2130969248};
  public static final int[] styleableAttrs125 = {2130969348, 2130969350, 2130969552, 2130969885, 2130970015};
  public static final int[] styleableAttrs126 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  public static final int[] styleableAttrs127 = {};
  public static final int[] styleableAttrs128 = {};
  /**
   * Six consecutive values, 2130969490 to 2130969495; styleableAttrs214 holds 2130969488 and
   * 2130969489, the two values just below this run.
   */
  public static final int[] styleableAttrs129 = {2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495};
  public static final int[] styleableAttrs130 = {2130968676, 2130969014, 2130969531, 2130969533, 2130969591, 2130970093};
  public static final int[] styleableAttrs131 = {2130969563, 2130969566};
  public static final int[] styleableAttrs132 = {2130968680, 2130968960, 2130969257, 2130969500, 2130969532, 2130969729};
  public static final int[] styleableAttrs133 = {2130968980, 2130969258};
  public static final int[] styleableAttrs134 = {2130969935, 2130969936, 2130969937};
  /**
   * Six consecutive values, 2130969544 to 2130969549, so index 3 gives 2130969547.
   */
  public static final int[] styleableAttrs135 = {2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549};
  public static final int[] styleableAttrs136 = {16842930, 16843256, 2130969055, 2130969056};
  public static final int[] styleableAttrs137 = {};
  public static final int[] styleableAttrs138 = {16843093, 16843097, 16843173, 2130969370, 2130969710};
  public static final int[] styleableAttrs139 = {};
  public static final int[] styleableAttrs140 = {2130969160, 2130969225, 2130969472, 2130969575, 2130969581};
  public static final int[] styleableAttrs141 = {};
  public static final int[] styleableAttrs142 = {2130968830, 2130969934};
  public static final int[] styleableAttrs143 = {};
  /**
   * Sixteen consecutive values, 2130969599 to 2130969614; index 15, the last, gives 2130969614.
   */
  public static final int[] styleableAttrs144 = {2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605,
      2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614};
  public static final int[] styleableAttrs145 = {2130969207, 2130969653, 2130969679, 2130969779, 2130969784};
  public static final int[] styleableAttrs146 = {};
  public static final int[] styleableAttrs147 = {};
  public static final int[] styleableAttrs148 = {16843126, 16843465, 2130969572};
  public static final int[] styleableAttrs149 = {2130969864};
  public static final int[] styleableAttrs150 = {};
  /**
   * The same four values in the same order as styleableAttrs152, stored as a separate array.
   */
  public static final int[] styleableAttrs151 = {16842994, 16843049, 16843050, 2130968668};
  public static final int[] styleableAttrs152 = {16842994, 16843049, 16843050, 2130968668};
  public static final int[] styleableAttrs153 = {16843239, 2130969206, 2130969569};
  public static final int[] styleableAttrs154 = {16843039, 16843040, 2130969423, 2130969427};
  public static final int[] styleableAttrs155 = {};
  public static final int[] styleableAttrs156 = {16842972, 16843551, 2130969296, 2130969532, 2130970114};
  public static final int[] styleableAttrs157 = {2130969402};
  public static final int[] styleableAttrs158 = {2130969481, 2130970110};
  /**
   * Identical in content to styleableAttrs160 but a distinct array object.
   */
  public static final int[] styleableAttrs159 = {2130969162, 2130970133};
  public static final int[] styleableAttrs160 = {2130969162, 2130970133};
  public static final int[] styleableAttrs161 = {2130969574, 2130969580};
  public static final int[] styleableAttrs162 = {};
  public static final int[] styleableAttrs163 = {2130969673, 2130969674, 2130969675, 2130969676, 2130969677};
  public static final int[] styleableAttrs164 = {2130969649, 2130969650, 2130969651};
  public static final int[] styleableAttrs165 = {2130968940};
  public static final int[] styleableAttrs166 = {2130968946, 2130969215, 2130969672};
  public static final int[] styleableAttrs167 = {2130969208};
  public static final int[] styleableAttrs168 = {2130968726};
  public static final int[] styleableAttrs169 = {};
  public static final int[] styleableAttrs170 = {};
  public static final int[] styleableAttrs171 = {16842994, 16843062, 2130968619, 2130969478, 2130969698, 2130969730, 2130970102};
  /**
   * Twenty-four values from 2130970030 to 2130970062; many overlap styleableAttrs056 and
   * styleableAttrs179 but sit at different indices, because each array skips different values.
   */
  public static final int[] styleableAttrs172 = {2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970041,
      2130970042, 2130970043, 2130970044, 2130970045, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051,
      2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062};
  /**
   * Thirteen consecutive values, 2130969744 to 2130969756, so index 12 gives 2130969756.
   */
  public static final int[] styleableAttrs173 = {2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750,
      2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756};
  /**
   * Ten values; 2130968946 and 2130968947 are skipped after 2130968945, and 2130968946 is instead
   * the first value of styleableAttrs166.
   */
  public static final int[] styleableAttrs174 = {2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968948, 2130968949,
      2130968950, 2130968951, 2130968952};
  public static final int[] styleableAttrs175 = {};
  public static final int[] styleableAttrs176 = {};
  public static final int[] styleableAttrs177 = {2130968764, 2130968887, 2130969685};
  public static final int[] styleableAttrs178 = {};
  /**
   * Twenty-five values; unlike styleableAttrs056, this list includes 2130970054, at index 13.
   */
  public static final int[] styleableAttrs179 = {2130970033, 2130970034, 2130970035, 2130970044, 2130970045, 2130970046, 2130970047,
      2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056,
      2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065};
  /**
   * Thirty-seven values: two below 2130968xxx, then ascending runs between 2130969786 and
   * 2130969831 with some values skipped, such as 2130969805 and 2130969816.
   */
  public static final int[] styleableAttrs180 = {16842986, 16842987, 2130969786, 2130969789, 2130969790, 2130969791, 2130969798,
      2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969806, 2130969807, 2130969808,
      2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969817, 2130969818,
      2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827,
      2130969828, 2130969830, 2130969831};
  public static final int[] styleableAttrs181 = {2130969322, 2130969323};
  public static final int[] styleableAttrs182 = {2130969775, 2130969776, 2130969777};
  public static final int[] styleableAttrs183 = {};
  public static final int[] styleableAttrs184 = {16842930, 16843126, 16843131, 16843362, 2130969625};
  public static final int[] styleableAttrs185 = {16842960, 2130968917};
  /**
   * Repeats styleableAttrs011 value for value, as a separate array.
   */
  public static final int[] styleableAttrs186 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] styleableAttrs187 = {16843161};
  public static final int[] styleableAttrs188 = {2130968984};
  public static final int[] styleableAttrs189 = {};
  public static final int[] styleableAttrs190 = {};
  public static final int[] styleableAttrs191 = {2130968685, 2130969582, 2130969648, 2130969784, 2130970009, 2130970168};
  public static final int[] styleableAttrs192 = {};
  public static final int[] styleableAttrs193 = {2130970105};
  public static final int[] styleableAttrs194 = {};
  public static final int[] styleableAttrs195 = {};
  public static final int[] styleableAttrs196 = {16842754, 16842994, 16843087};
  /**
   * Twenty-seven values from 2130969905 to 2130969933, ascending, with 2130969927 and 2130969930
   * skipped.
   */
  public static final int[] styleableAttrs197 = {2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911,
      2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920,
      2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969928, 2130969929, 2130969931,
      2130969932, 2130969933};
  public static final int[] styleableAttrs198 = {};
  public static final int[] styleableAttrs199 = {2130969982};
  public static final int[] styleableAttrs200 = {};
  public static final int[] styleableAttrs201 = {16842804, 2130969052, 2130969053};
  public static final int[] styleableAttrs202 = {};
  public static final int[] styleableAttrs203 = {};
  /**
   * Eleven values, all below 2130968xxx; 16843840 also appears in styleableAttrs059.
   */
  public static final int[] styleableAttrs204 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840};
  public static final int[] styleableAttrs205 = {};
  public static final int[] styleableAttrs206 = {2130968917, 2130969661, 2130969662, 2130969663, 2130969664};
  public static final int[] styleableAttrs207 = {16842752, 16842970, 2130969576, 2130969579, 2130969989};
  public static final int[] styleableAttrs208 = {16842964, 2130968705, 2130968706};
  public static final int[] styleableAttrs209 = {16842948};
  public static final int[] styleableAttrs210 = {16842960, 16842994, 16842995};
  /**
   * This array and the next two together cover 2130968897 through 2130968910, with each of those
   * fourteen values in exactly one of them: six here, six in styleableAttrs212 and two in
   * styleableAttrs213.
   */
  public static final int[] styleableAttrs211 = {2130968897, 2130968899, 2130968900, 2130968906, 2130968907, 2130968909};
  public static final int[] styleableAttrs212 = {2130968898, 2130968902, 2130968903, 2130968904, 2130968905, 2130968910};
  public static final int[] styleableAttrs213 = {2130968901, 2130968908};
  public static final int[] styleableAttrs214 = {2130969488, 2130969489};
  /**
   * Five consecutive values, 2130969770 to 2130969774, so index 4 gives 2130969774.
   */
  public static final int[] styleableAttrs215 = {2130969770, 2130969771, 2130969772, 2130969773, 2130969774};

  /**
   * Private and empty, so code outside the class cannot create an instance.
   */
  private R$styleable() {}
}
