/*
 * Static constant data only: twelve categories of three foods each, with no methods. Callers pick
 * a category's four arrays by name and read them at the same index, so adding a food means adding
 * one entry to each of the four arrays in the same position.
 */
package com.veltedor.food;

/**
 * The food table the diet search reads: four arrays per category, equal in length, where one index
 * is one food: X holds the Chinese names, X_UNIT the Chinese labels, X_EN the English names and
 * X_UNIT_EN the English labels. A label starts with the calories per unit, which the ruler
 * multiplies by the amount: "346卡/百克" (the number before 卡, the unit in the last two
 * characters) and "346 cal/100g" (the number before " c", the unit from the last '/').
 */
public class FoodCalorieTable {

	// cereals
	public static final String[] GULEI = { "大米", "小米", "燕麦片" };
	/**
	 * Index 0 is 大米 at 346 per 100 g, so an amount of 2 units gives 2 × 346 = 692 calories.
	 */
	public static final String[] GULEI_UNIT = { "346卡/百克", "358卡/百克", "367卡/百克" };
	public static final String[] GULEI_EN = { "Rice", "Millet", "Oatmeal" };
	/**
	 * Splitting "346 cal/100g" at " c" gives 346, and the text after the last '/' gives 100g, the
	 * same values as the Chinese label.
	 */
	public static final String[] GULEI_UNIT_EN = { "346 cal/100g", "358 cal/100g", "367 cal/100g" };

	// meat
	public static final String[] HUNCAI_ROULEI = { "猪肉(瘦)", "鸡胸脯肉", "牛肉(瘦)" };
	/**
	 * Each array here has three entries, so indices 0..2 are valid; index 1 is chicken breast at
	 * 133.
	 */
	public static final String[] HUNCAI_ROULEI_UNIT = { "143卡/百克", "133卡/百克", "106卡/百克" };
	public static final String[] HUNCAI_ROULEI_EN = { "Lean pork", "Chicken breast", "Lean beef" };
	public static final String[] HUNCAI_ROULEI_UNIT_EN = { "143 cal/100g", "133 cal/100g", "106 cal/100g" };

	// nuts and seeds
	public static final String[] JIANGUOZHONGZI = { "花生仁", "核桃", "葵花子" };
	/**
	 * Walnuts at 627: an amount of 1.5 units gives 940.5 calories.
	 */
	public static final String[] JIANGUOZHONGZI_UNIT = { "563卡/百克", "627卡/百克", "597卡/百克" };
	public static final String[] JIANGUOZHONGZI_EN = { "Peanuts", "Walnuts", "Sunflower seeds" };
	public static final String[] JIANGUOZHONGZI_UNIT_EN = { "563 cal/100g", "627 cal/100g", "597 cal/100g" };

	// snacks, biscuits and cakes
	public static final String[] LINGSHI_BINGGANGAODIAN = { "饼干", "蛋糕", "薯片" };
	/**
	 * "548卡/百克" yields 548 before 卡 and 百克 as its last two characters.
	 */
	public static final String[] LINGSHI_BINGGANGAODIAN_UNIT = { "433卡/百克", "347卡/百克", "548卡/百克" };
	public static final String[] LINGSHI_BINGGANGAODIAN_EN = { "Biscuits", "Sponge cake", "Potato chips" };
	public static final String[] LINGSHI_BINGGANGAODIAN_UNIT_EN = { "433 cal/100g", "347 cal/100g", "548 cal/100g" };

	// fruit
	public static final String[] SHUIGUO = { "苹果", "香蕉", "橙" };
	/**
	 * Apple at 52: an amount of 3 units gives 156 calories.
	 */
	public static final String[] SHUIGUO_UNIT = { "52卡/百克", "91卡/百克", "47卡/百克" };
	public static final String[] SHUIGUO_EN = { "Apple", "Banana", "Orange" };
	public static final String[] SHUIGUO_UNIT_EN = { "52 cal/100g", "91 cal/100g", "47 cal/100g" };

	// vegetables
	public static final String[] SUCAI_SUCAI = { "西兰花", "菠菜", "番茄" };
	/**
	 * Tomato, index 2, is the lowest value in this category at 19 per 100 g.
	 */
	public static final String[] SUCAI_SUCAI_UNIT = { "36卡/百克", "24卡/百克", "19卡/百克" };
	public static final String[] SUCAI_SUCAI_EN = { "Broccoli", "Spinach", "Tomato" };
	public static final String[] SUCAI_SUCAI_UNIT_EN = { "36 cal/100g", "24 cal/100g", "19 cal/100g" };

	// soups
	public static final String[] TANG = { "番茄蛋汤", "紫菜蛋花汤", "鸡汤" };
	/**
	 * Entries line up with TANG, so 紫菜蛋花汤 at index 1 reads 28.
	 */
	public static final String[] TANG_UNIT = { "36卡/百克", "28卡/百克", "40卡/百克" };
	public static final String[] TANG_EN = { "Tomato egg soup", "Seaweed egg soup", "Chicken soup" };
	public static final String[] TANG_UNIT_EN = { "36 cal/100g", "28 cal/100g", "40 cal/100g" };

	// desserts
	public static final String[] XIAOCHITIANPIN = { "冰淇淋", "月饼", "汤圆" };
	/**
	 * Mooncake at 405: half a unit gives 202.5 calories.
	 */
	public static final String[] XIAOCHITIANPIN_UNIT = { "127卡/百克", "405卡/百克", "311卡/百克" };
	public static final String[] XIAOCHITIANPIN_EN = { "Ice cream", "Mooncake", "Sweet rice balls" };
	public static final String[] XIAOCHITIANPIN_UNIT_EN = { "127 cal/100g", "405 cal/100g", "311 cal/100g" };

	// medicinal foods
	public static final String[] YAOSHI = { "枸杞子", "红枣(干)", "莲子(干)" };
	/**
	 * Index 2 pairs 莲子(干) with 344卡/百克 and Dried lotus seeds with 344 cal/100g.
	 */
	public static final String[] YAOSHI_UNIT = { "258卡/百克", "264卡/百克", "344卡/百克" };
	public static final String[] YAOSHI_EN = { "Goji berries", "Dried jujubes", "Dried lotus seeds" };
	public static final String[] YAOSHI_UNIT_EN = { "258 cal/100g", "264 cal/100g", "344 cal/100g" };

	// soft drinks
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO = { "牛奶", "可乐", "橙汁" };
	/**
	 * Cola at 43: 5 units, that is 500 g, give 215 calories.
	 */
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO_UNIT = { "54卡/百克", "43卡/百克", "45卡/百克" };
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO_EN = { "Milk", "Cola", "Orange juice" };
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN = { "54 cal/100g", "43 cal/100g", "45 cal/100g" };

	// other foods
	public static final String[] ZALEI = { "鸡蛋", "豆腐", "蜂蜜" };
	/**
	 * Honey at 321: an amount of 0.2 units gives 64.2 calories.
	 */
	public static final String[] ZALEI_UNIT = { "144卡/百克", "81卡/百克", "321卡/百克" };
	public static final String[] ZALEI_EN = { "Egg", "Tofu", "Honey" };
	public static final String[] ZALEI_UNIT_EN = { "144 cal/100g", "81 cal/100g", "321 cal/100g" };

	// staple foods
	public static final String[] ZHUSHI = { "米饭", "馒头", "面条(煮)" };
	/**
	 * Cooked rice at 116, compared with uncooked rice at 346 in GULEI; the two sit in different
	 * categories.
	 */
	public static final String[] ZHUSHI_UNIT = { "116卡/百克", "221卡/百克", "109卡/百克" };
	public static final String[] ZHUSHI_EN = { "Cooked rice", "Steamed bun", "Boiled noodles" };
	public static final String[] ZHUSHI_UNIT_EN = { "116 cal/100g", "221 cal/100g", "109 cal/100g" };
}
