/*
 * Mutable wrapper that holds one Question in a public field.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

public class QuestionHolder {
    public Question question;
}
