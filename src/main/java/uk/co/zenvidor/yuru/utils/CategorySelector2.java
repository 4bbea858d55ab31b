/*
 * Sets the selected state of a fixed panel of eight category rows and their eight counter labels,
 * all looked up by id under the view passed in. Each selectCat method marks one row and the
 * counter paired with it as selected and clears the other fourteen, while selectNone clears all
 * sixteen. Nothing is stored between calls, so the most recent call decides what is shown. The
 * parent must contain all sixteen ids with the expected view types. A missing id gives a null and
 * a NullPointerException partway through, and the views updated before it keep their new state.
 */
package uk.co.zenvidor.yuru.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zenvidor.yuru.R;

/**
 * Holds only static methods and no instance state. Every method repeats the full set of sixteen
 * lookups instead of remembering which category was selected before, so the methods can be called
 * in any order.
 */
public class CategorySelector2 {
	
/**
 * Selects layoutLoveCat1 and txtCounterLoveProfile. Because every other row and counter is cleared
 * explicitly, calling this after selectCatWork, for example, leaves only Love highlighted. Setting
 * a LinearLayout selected also passes the state down to its child views, so state_selected
 * selectors inside the row switch as well.
 */
public static void selectCatLove(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects layoutFriendsCat1 together with txtCounterFriendProfile, whose id uses the singular
 * form, and clears the rest. Adding a ninth category means adding its two lookups here and in
 * every sibling method, including selectNone. Otherwise the new row would stay selected when
 * another category is chosen.
 */
public static void selectCatFriends(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects the Home row and txtCounterHomeProfile. Like its siblings, it casts each lookup to
 * LinearLayout or TextView, so a view under one of these ids that is not of the cast type throws
 * ClassCastException.
 */
public static void selectCatHome(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects the Work row and txtCounterWorkProfile. The sixteen calls run one after another on the
 * calling thread. If a lookup fails, the views before it keep their new state and the views after
 * it keep their old one.
 */
public static void selectCatWork(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects the ShouldI row and txtCounterShouldIProfile and clears the rest. Each call sets all
 * sixteen views outright, so calling it twice in a row ends in the same state as calling it once.
 */
public static void selectCatShouldI(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects the ThisThat row and txtCounterThisThatProfile. Row ids follow the layout…Cat1 pattern
 * and counter ids the txtCounter…Profile pattern, so the pairing for each category has to be read
 * off the ids written in each method.
 */
public static void selectCatThisThat(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects the HaveYou row and txtCounterHaveYouProfile. Every other row and counter is set false,
 * so exactly two of the sixteen views end up selected.
 */
public static void selectCatHaveYou(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(true);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

/**
 * Selects the ComeClean row and its counter. It uses the same fixed order as every method: Love,
 * Friends, Home, Work, ShouldI, ThisThat, HaveYou, ComeClean.
 */
public static void selectCatComeClean(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(true);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(true);
}

/**
 * Clears all sixteen views, leaving no category highlighted. It needs the same sixteen ids as the
 * selectCat methods, so it fails in the same way when one is absent.
 */
public static void selectNone(View viewParent)
{
	((LinearLayout)viewParent.findViewById(R.id.layoutLoveCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutFriendsCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHomeCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutWorkCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutShouldICat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutThisThatCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutHaveYouCat1)).setSelected(false);
	((LinearLayout)viewParent.findViewById(R.id.layoutComeCleanCat1)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterLoveProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterFriendProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHomeProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterWorkProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterShouldIProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterThisThatProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterHaveYouProfile)).setSelected(false);
	((TextView)viewParent.findViewById(R.id.txtCounterComeCleanProfile)).setSelected(false);
}

}
