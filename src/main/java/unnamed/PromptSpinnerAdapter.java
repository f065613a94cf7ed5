/*
 * Wraps another SpinnerAdapter and inserts a prompt row at position 0. Every other position p maps
 * to delegate position p - 1. For example, with three delegate items the count is 4 and position 2
 * shows delegate item 1. An empty delegate gives a count of 0, so no prompt shows. Observers,
 * stable ids and emptiness are all delegated, so changes in the wrapped adapter reach the spinner.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public class PromptSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    private static final int PROMPT_VIEW_TYPE = 1;

    private int promptLayoutId;
    private int dropDownLayoutId;

    private SpinnerAdapter delegate;
    private Context context;

    private LayoutInflater inflater;

    public PromptSpinnerAdapter(SpinnerAdapter delegate, int promptLayoutId, int dropDownLayoutId, Context context) {
        this.delegate = delegate;
        this.context = context;
        this.promptLayoutId = promptLayoutId;
        this.dropDownLayoutId = dropDownLayoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public PromptSpinnerAdapter(SpinnerAdapter delegate, int promptLayoutId, Context context){
        // A drop-down layout of -1 makes the drop-down prompt an empty View.
        this(delegate, promptLayoutId, -1, context);
    }

    private View inflatePrompt(ViewGroup parent) {
        return inflater.inflate(promptLayoutId, parent, false);
    }

    private View inflateDropDownPrompt(ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }

    @Override
    public boolean areAllItemsEnabled() { return false; }

    /**
     * The prompt row cannot be chosen.
     */
    @Override
    public boolean isEnabled(int position) { return position != 0; }

    @Override
    public int getCount() {
        int count = delegate.getCount();
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Views are never recycled here: prompt and delegate rows share view type 0, so a recycled
        // view could be the prompt layout. null is therefore passed to the delegate.
        return position == 0 ? dropDownLayoutId == -1 ? new View(context) : inflateDropDownPrompt(parent)
                : delegate.getDropDownView(position - 1, null, parent);
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : delegate.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public int getItemViewType(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? inflatePrompt(parent)
                : delegate.getView(position - 1, null, parent);
    }

    @Override
    public int getViewTypeCount() { return PROMPT_VIEW_TYPE; }

    @Override
    public boolean hasStableIds() { return delegate.hasStableIds(); }

    @Override
    public boolean isEmpty() { return delegate.isEmpty(); }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }
}
