/*
 * create returns a DefaultEditDialog built with the base class's activity field passed for both
 * arguments.
 */
package unnamed;

class ItemFactory extends BaseItemFactory {

    ItemFactory(ActivityHost host) {
        super(host);
    }

    @Override
    public ActionBar create() {
        return new DefaultEditDialog(activity, activity);
    }
}
