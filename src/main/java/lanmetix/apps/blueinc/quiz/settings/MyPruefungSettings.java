/*
 * Static, mutable exam settings: the number of questions Pruefung draws per round, a pass
 * percentage and a time limit value.
 */
package lanmetix.apps.blueinc.quiz.settings;

public class MyPruefungSettings {

    // set number of questions in pruefung
    public static int numberOfQuestions = 5;

    // set percentage of questions as chart of all questions that must be answered
    // right to pass the test
    public static int percentageOfRightAnswersToPassTest = 60;

    // set maximum number of time for test
    public static int timeForPruefung = 120;

}
