package lanmetix.apps.blueinc.quiz.objects;

import java.util.List;

public class Question {

    String questionText;
    List<String> answers;
    String selectedAnswer;
    String rightAnswer;

    public Question(String questionText, List<String> answers, String selectedAnswer, String rightAnswer){
        this.questionText = questionText;
        this.answers = answers;
        this.selectedAnswer = selectedAnswer;
        this.rightAnswer = rightAnswer;
    }

}
