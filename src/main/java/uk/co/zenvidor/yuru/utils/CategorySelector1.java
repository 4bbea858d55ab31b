/*
 * Sets which one of eight category entries in an inflated screen shows as selected, by changing
 * the selected state of a row layout and its matching counter label together. Each public static
 * method takes a root view and looks up all sixteen child views by resource id under it. It then
 * writes an explicit true or false to every one of them, so the outcome never depends on what was
 * selected before. The class keeps no fields and caches no views, so the methods need no set-up
 * and may be called in any order, with the last call deciding the visible state. selectNone clears
 * all sixteen views.
 */
package uk.co.zenvidor.yuru.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zenvidor.yuru.R;

/**
 * Holds only static helpers and no state. The eight per-category methods differ only in which
 * layout and which label receive true, and selectNone is the same walk with every value false.
 */
public class CategorySelector1 {

        /**
         * Marks the love row and its counter label as selected and clears the other fourteen
         * views. The argument must be a view whose subtree holds all sixteen ids. findViewById
         * returns null for an id it cannot find, and the next setSelected call would then throw a
         * NullPointerException. A view of another type under one of these ids fails the cast with
         * a ClassCastException.
         */
        public static void selectCatLove(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            // setSelected on a LinearLayout, as on any ViewGroup, also passes the new state down
            // to the layout's child views. Children that use state lists keyed on the selected
            // state can therefore follow the row.
            loveLayout.setSelected(true);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            // Every other row is cleared explicitly, not only the one chosen before, because the
            // method keeps no record of the previous choice. For example, going from Work to Love
            // sets the work row from true to false here. The rows that were already false keep the
            // same value.
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            // The counter labels are looked up by their own ids and set separately. Each label
            // therefore keeps in step with its row whether or not it sits inside that row's
            // layout.
            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(true);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            // After this last write, one row and one label hold the selected state, both for the
            // same category. Each per-category method keeps that pairing, while selectNone leaves
            // none selected.
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
            }


        /**
         * Same walk as selectCatLove, with the friends row and friends label set to true and every
         * other view set to false. The result is the same whichever category was selected before
         * the call.
         */
        public static void selectCatFriends(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            // The sixteen writes are independent of each other, so their order within the method
            // does not change the final state.
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(true);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            // Ids are compile-time R.id constants. Renaming one in the layout XML without changing
            // it here breaks the build. A layout that lacks the view while the id still exists
            // elsewhere passes the build but makes this lookup return null at run time.
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(true);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
        }

        /**
         * Selects the home row and label. Calling it again while home is already selected is
         * harmless, because setSelected only changes state and refreshes the drawable state when
         * the new value differs from the current one.
         */
        public static void selectCatHome(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            // Home is the third row and the only one set to true here. The two rows above and the
            // five below all get false.
            homeLayout.setSelected(true);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            // The label pass mirrors the row pass above, with the same category set to true, so
            // row and label agree once the call returns.
            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(true);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
        }

        /**
         * Selects the work row and label. Worked case: if Love was selected, loveLayout and
         * loveLabel go from true to false and workLayout and workLabel go from false to true. The
         * other twelve views are rewritten with the false they already had.
         */
        public static void selectCatWork(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            // Work is the fourth of the eight rows and the only one set to true in this method.
            workLayout.setSelected(true);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            // The fourth label is set to true, matching the row above.
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(true);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
        }

        /**
         * Selects the ShouldI row and its label with the same sixteen lookups. Each call repeats
         * every findViewById search, because no view references are kept between calls.
         */
        public static void selectCatShouldI(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            // ShouldI is the fifth row and the only true write among the layouts here.
            shouldiLayout.setSelected(true);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            // The fifth label follows its row, so the pair stays matched.
            shouldiLabel.setSelected(true);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
        }

        /**
         * Selects the ThisThat row and label. As with any change to Android view state, it has to
         * run on the thread that created the view hierarchy.
         */
        public static void selectCatThisThat(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            // ThisThat is the sixth row and gets true, while the seven rows around it get false.
            thisthatLayout.setSelected(true);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            // The sixth label is set to true, mirroring the row.
            thisthatLabel.setSelected(true);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
            }

        /**
         * Selects the HaveYou row and label. The method returns nothing and signals no failure
         * except through an exception from a missing or mistyped view. Callers that need the
         * current category must read isSelected on the views or track it themselves.
         */
        public static void selectCatHaveYou(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            // HaveYou is the seventh row and the only layout set to true in this method.
            haveyouLayout.setSelected(true);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            // The seventh label is set to true, matching its row.
            haveyouLabel.setSelected(true);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            cleanLabel.setSelected(false);
        }

        /**
         * Selects the ComeClean row and label. ComeClean is the last of the eight categories in
         * the fixed order that every method here walks them.
         */
        public static void selectCatComeClean(View selectedView) {

            // Select the chosen category item and deselect the rest
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            // The eighth and last row is set to true, and its lookup comes after the other seven,
            // as in every method.
            cleanLayout.setSelected(true);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            // The final write selects the ComeClean label, completing the matched pair.
            cleanLabel.setSelected(true);
            }

        /**
         * Clears every row and label, leaving no category selected. It still needs all sixteen ids
         * present, since it looks each one up the same way and fails with the same exceptions on a
         * missing or mistyped view.
         */
        public static void selectNone(View selectedView) {

            // Deselect every category item
            LinearLayout loveLayout = (LinearLayout) selectedView.findViewById(R.id.layoutLoveCat1);
            // Every write here is false, so repeated calls give the same state after any earlier
            // selection, including none.
            loveLayout.setSelected(false);
            LinearLayout friendsLayout = (LinearLayout) selectedView.findViewById(R.id.layoutFriendsCat1);
            friendsLayout.setSelected(false);
            LinearLayout homeLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHomeCat1);
            homeLayout.setSelected(false);
            LinearLayout workLayout = (LinearLayout) selectedView.findViewById(R.id.layoutWorkCat1);
            workLayout.setSelected(false);
            LinearLayout shouldiLayout = (LinearLayout) selectedView.findViewById(R.id.layoutShouldICat1);
            shouldiLayout.setSelected(false);
            LinearLayout thisthatLayout = (LinearLayout) selectedView.findViewById(R.id.layoutThisThatCat1);
            thisthatLayout.setSelected(false);
            LinearLayout haveyouLayout = (LinearLayout) selectedView.findViewById(R.id.layoutHaveYouCat1);
            haveyouLayout.setSelected(false);
            LinearLayout cleanLayout = (LinearLayout) selectedView.findViewById(R.id.layoutComeCleanCat1);
            cleanLayout.setSelected(false);

            TextView loveLabel = (TextView) selectedView.findViewById(R.id.txtCounterLoveFaves);
            // The labels are cleared by their own ids whether or not clearing a row has already
            // reached them as child views.
            loveLabel.setSelected(false);
            TextView friendsLabel = (TextView) selectedView.findViewById(R.id.txtCounterFriendFaves);
            friendsLabel.setSelected(false);
            TextView homeLabel = (TextView) selectedView.findViewById(R.id.txtCounterHomeFaves);
            homeLabel.setSelected(false);
            TextView workLabel = (TextView) selectedView.findViewById(R.id.txtCounterWorkFaves);
            workLabel.setSelected(false);
            TextView shouldiLabel = (TextView) selectedView.findViewById(R.id.txtCounterShouldIFaves);
            shouldiLabel.setSelected(false);
            TextView thisthatLabel = (TextView) selectedView.findViewById(R.id.txtCounterThisThatFaves);
            thisthatLabel.setSelected(false);
            TextView haveyouLabel = (TextView) selectedView.findViewById(R.id.txtCounterHaveYouFaves);
            haveyouLabel.setSelected(false);
            TextView cleanLabel = (TextView) selectedView.findViewById(R.id.txtCounterComeCleanFaves);
            // This is the last of the sixteen writes, and after it every row and label reports
            // isSelected as false.
            cleanLabel.setSelected(false);
        }
    }
