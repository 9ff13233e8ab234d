package lanmetix.apps.blueinc.quiz.objects;

public class MainListElement {

    String title;
    String image;

    public MainListElement(String title, String image){
        this.title = title;
        this.image = image;
    }

}
