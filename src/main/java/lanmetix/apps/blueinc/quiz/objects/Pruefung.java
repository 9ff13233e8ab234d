/*
 * Builds one exam round from the question JSON file named in MySettings. The constructor reads the
 * array stored under the given theme key and fills listOfQuestions with
 * MyPruefungSettings.numberOfQuestions questions, picked at random and never repeated. Each
 * Question gets its text, the answers in file order, an empty selected answer and the right
 * answer's text. The list is filled only once, during construction. Any failure while loading is
 * printed, and the questions already added are kept.
 */
package lanmetix.apps.blueinc.quiz.objects;

import android.content.Context;

import lanmetix.apps.blueinc.quiz.helper.JsonHelper;
import lanmetix.apps.blueinc.quiz.settings.MyPruefungSettings;
import lanmetix.apps.blueinc.quiz.settings.MySettings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pruefung {

    /**
     * Filled by the constructor; the setter replaces the whole list.
     */
    List<Question> listOfQuestions = new ArrayList<Question>();
    Context context;

    public Pruefung(String themeName, Context context){
        // Must be set before initializeListOfQuestions runs, because reading the file needs the
        // context.
        this.context = context;
        initializeListOfQuestions(themeName);
    }

    public List<Question> getListOfQuestions() {
        return listOfQuestions;
    }

    public void setListOfQuestions(List<Question> listOfQuestions) {
        this.listOfQuestions = listOfQuestions;
    }

    /**
     * it initializes new Questions for next playing
     * and stores them into variable 'listOfQuestions'
     */
    private void initializeListOfQuestions(String themeName){

        // Any exception in the steps below ends the loading, for example a missing theme key, a
        // missing field or an empty theme array that nextInt rejects.
        try {

            // first: we get json data with questions from file
            String questionsDataJson =
                    JsonHelper.getFileAsString(MySettings.jsonFileName, context);

            // second: get main json array from string
            JSONObject jsonObj = new JSONObject(questionsDataJson);

            // third: get thematically array from string
            JSONArray questions = jsonObj.getJSONArray(themeName);


            // forth: get number (global) of questions for new play
            // and appropriate number of list with unique random numbers,
            // witch refer to questions
            List<Integer> listOfUniqueRandomNumbers =
                    getListOfUniqueRandomNumbers(MyPruefungSettings.numberOfQuestions, 0, questions.length());


            // fifth: we loop trough array of questions according to 'numberOfQuestions'
            // and choose questions according to 'listOfUniqueRandomNumbers'
            // and store data into variable of type 'Question'
            for(int amountOfQuestions = 0; amountOfQuestions <MyPruefungSettings.numberOfQuestions; amountOfQuestions++){

                // The loop index walks the drawn indices in the order they were drawn, so each
                // question is taken at most once.
                JSONObject questionJsonObject =
                        questions.getJSONObject(listOfUniqueRandomNumbers.get(amountOfQuestions));

                String questionText = questionJsonObject.getString("Frage");
                JSONArray answersJsonArray = questionJsonObject.getJSONArray("Antworten");
                // The right answer is stored as a string holding a 1-based position among the
                // answers.
                Integer numberOfRightAnswer =
                        Integer.valueOf(questionJsonObject.getString("Richtige Antwort"));

                List<String> answers = new ArrayList<String>();

                for(int numberOfAnswer=0; numberOfAnswer<answersJsonArray.length(); numberOfAnswer++){
                    answers.add(answersJsonArray.getString(numberOfAnswer));
                }

                // The 1-based position is turned into a list index: with "Richtige Antwort" = "3"
                // and four answers, answers.get(2) returns the third answer.
                String rightAnswer = answers.get(numberOfRightAnswer-1);
                // An empty string marks that no answer has been selected yet.
                String selectedAnswer = "";

                Question questionElement =
                        new Question(questionText, answers, selectedAnswer, rightAnswer);

                listOfQuestions.add(questionElement);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws random ints until the requested count of distinct values is reached, and returns them
     * in the order they were drawn.
     */
    private List<Integer> getListOfUniqueRandomNumbers(int numberOfUniqueRandomNumbers, int lowerBound, int higherBound){

        Random rand = new Random();
        // LinkedHashSet drops repeated draws and keeps the draw order for the returned list.
        Set<Integer> setOfUniqueRandomNumbers = new LinkedHashSet<Integer>();
        // Drawing is capped at 100 attempts; it stops early as soon as enough distinct values
        // exist.
        for(int i = 0; i<100; i++){
            // With lowerBound 0 and higherBound equal to the question count, values fall in 0 to
            // count - 1; for 20 questions that is 0 to 19.
            int randomNumber = rand.nextInt(higherBound) + lowerBound;
            setOfUniqueRandomNumbers.add(randomNumber);

            if(setOfUniqueRandomNumbers.size()>=numberOfUniqueRandomNumbers){
                break;
            }
        }

        List<Integer> listOfUniqueRandomNumbers = new ArrayList<Integer>(setOfUniqueRandomNumbers);

        return listOfUniqueRandomNumbers;
    }

}
