package lanmetix.apps.blueinc.quiz.objects;

public class RankingListElement {

    Boolean purchased;
    String userId;
    String userName;
    String userScore;
    String rankingPosition;
    String image;

    public RankingListElement(Boolean purchased, String userId, String userName, String userScore, String rankingPosition){
        this.purchased = purchased;
        this.userId = userId;
        this.userName = userName;
        this.userScore = userScore;
        this.rankingPosition = rankingPosition;
    }

    public Boolean isPurchased() {
        return purchased;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getRankingPosition() {
        return rankingPosition;
    }

    public String getImage() {
        return image;
    }

}
