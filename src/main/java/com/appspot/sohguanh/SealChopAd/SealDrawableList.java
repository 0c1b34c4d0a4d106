/*
 * Builds a fixed catalog of seal images when constructed: the constructor sizes an array from
 * NUM_OF_SEAL and then fills every slot with a SealDrawableItem that pairs a drawable resource
 * with a display name and an id. The id passed to each item equals its array index, so callers can
 * look items up by position. All drawables are loaded eagerly in one pass, so later reads through
 * getSealDrawableList do no resource access.
 */
package com.appspot.sohguanh.SealChopAd;

import android.content.Context;

public class SealDrawableList {

	/**
	 * Holds one item per slot, filled in index order 0 to 42 by initSealItem; it is public and can
	 * also be reached and changed directly.
	 */
	public SealDrawableItem[] m_sealList;
	/**
	 * Supplies the Resources used to load every drawable; it must be non-null before initSealItem
	 * runs, or the first getResources call throws a NullPointerException.
	 */
	public Context m_context;
	
	/*
	 *  ALWAYS remember to increase this number too when adding a seal image to res/drawable and to initSealItem()!
	 */
	public int NUM_OF_SEAL = 43;
	
	public SealDrawableList (Context context) {
		m_context = context;			
		// The array length comes from NUM_OF_SEAL while initSealItem writes fixed indexes up to
		// 42, so a value below 43 throws ArrayIndexOutOfBoundsException and a value above 43
		// leaves null slots at the end.
		m_sealList = new SealDrawableItem [NUM_OF_SEAL];
		// This must run after both m_context and m_sealList are assigned, since it reads the first
		// and writes into the second.
		initSealItem();			
	}
	
	/**
	 * Resource prefixes group the entries by index range: a_ covers 0 to 8, b_ covers 9 to 14, c_
	 * covers 15 to 19, d_ covers 20 to 25, e_ covers 26 to 30 and f_ covers 31 to 42.
	 */
	private void initSealItem() {
		// The third argument always repeats the slot index, so an item moved to another slot needs
		// its id changed as well to keep the two matching.
		m_sealList[0]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_dolphin),"Dolphin",0);
		m_sealList[1]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_elephant),"Elephant",1);
		m_sealList[2]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_giraffe),"Giraffe",2);
		m_sealList[3]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_hippopotamus),"Hippopotamus",3);
		m_sealList[4]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_lion),"Lion",4);
		m_sealList[5]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_panda),"Panda",5);
		m_sealList[6]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_rhinoceros),"Rhinoceros",6);
		m_sealList[7]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_turtle),"Turtle",7);
		m_sealList[8]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.a_zebra),"Zebra",8);		
		m_sealList[9]  = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.b_ant),"Ant",9);
		m_sealList[10] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.b_butterfly),"Butterfly",10);
		m_sealList[11] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.b_cricket),"Cricket",11);
		m_sealList[12] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.b_dragonfly),"Dragonfly",12);
		m_sealList[13] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.b_ladybug),"Ladybug",13);
		m_sealList[14] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.b_mantis),"Mantis",14);
		m_sealList[15] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.c_brontosaurus),"Brontosaurus",15);
		m_sealList[16] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.c_pterodactyl),"Pterodactyl",16);
		m_sealList[17] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.c_stegosaurus),"Stegosaurus",17);
		m_sealList[18] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.c_triceratops),"Triceratops",18);
		m_sealList[19] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.c_tyrannosaurusrex),"Tyrannosaurus Rex",19);
		m_sealList[20] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.d_boss),"Boss",20);
		m_sealList[21] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.d_cappy),"Cappy",21);
		m_sealList[22] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.d_dexter),"Dexter",22);
		m_sealList[23] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.d_maxwell),"Maxwell",23);
		// This description repeats the one at index 5, so a name does not identify an item
		// uniquely; only the index or id does.
		m_sealList[24] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.d_panda),"Panda",24);
		m_sealList[25] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.d_sandy),"Sandy",25);
		m_sealList[26] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.e_cheerbear),"Cheer bear",26);
		m_sealList[27] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.e_funshinebear),"Funshine bear",27);
		m_sealList[28] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.e_grumpybear),"Grumpy bear",28);
		m_sealList[29] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.e_ooopsybear),"Ooopsy bear",29);
		m_sealList[30] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.e_sharebear),"Share bear",30);
		m_sealList[31] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_mousezodiac),"Mouse zodiac",31);
		m_sealList[32] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_oxzodiac),"Ox zodiac",32);
		m_sealList[33] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_tigerzodiac),"Tiger zodiac",33);
		m_sealList[34] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_rabbitzodiac),"Rabbit zodiac",34);
		m_sealList[35] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_dragonzodiac),"Dragon zodiac",35);
		m_sealList[36] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_snakezodiac),"Snake zodiac",36);
		m_sealList[37] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_horsezodiac),"Horse zodiac",37);
		m_sealList[38] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_goatzodiac),"Goat zodiac",38);
		m_sealList[39] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_monkeyzodiac),"Monkey zodiac",39);
		m_sealList[40] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_roosterzodiac),"Rooster zodiac",40);
		m_sealList[41] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_dogzodiac),"Dog zodiac",41);		
		m_sealList[42] = new SealDrawableItem (m_context.getResources().getDrawable(R.drawable.f_pigzodiac),"Pig zodiac",42);	
	}
	
	/**
	 * Returns the field itself rather than a copy, so any element a caller replaces is also seen
	 * by this object and by every other caller.
	 */
	public SealDrawableItem [] getSealDrawableList() {
		return m_sealList;
	}
	
}
