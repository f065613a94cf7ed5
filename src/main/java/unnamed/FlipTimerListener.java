package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

/**
 * When its animation ends, this starts the upper animator after a 1500 ms delay, alternating with
 * the lower flip.
 */
public class FlipTimerListener implements cee.a {
    final QuestionSquareListAdapter adapter;

    public FlipTimerListener(QuestionSquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(cee animation) {

    }

    @Override
    public void b(cee animation) {

    }

    @Override
    public void c(cee animation) {
        QuestionSquareListAdapter.getUpperAnimator(adapter).a(1500L);
        QuestionSquareListAdapter.getUpperAnimator(adapter).a();

    }

    @Override
    public void d(cee animation) {

    }
}
