/*
 * Click handler for the promo panel that asks the owning adapter to open the bonus screen.
 */
package unnamed;

import android.view.View;

class BonusButtonListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    BonusButtonListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openBonus();
    }
}
