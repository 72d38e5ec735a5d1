/*
 * Turns one page of server lines into label rows on the high-score stage, then starts the
 * follow-up requests. handleHttpResponse clears the stage and parses up to pageSize lines into the
 * screen's scores. For each row it builds six labels, colours the personal best and the current
 * submission, and queues the labels for the stage. After the last row it sets next, prev and top
 * visibility from the row count and offset, shows the header, ends loading, and asks for the best
 * position and the time left. failed shows a RETRY button that reloads the same mode.
 */
package app.game;

import fi.ralberel.zpinball.ZPinball;
import app.core.Gdx;
import app.core.Label;
import app.core.TextButton;
import w.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public final class ScoreReadCallback implements r.HttpResponseListener {
    public final HighScoreScreen screen;
    /**
     * Title shown once the page has been read.
     */
    public final String header;
    /**
     * Server toplist value, passed on to the position and time-left requests.
     */
    public final String listType;
    /**
     * List mode kept so RETRY reloads the list that failed.
     */
    public final int mode;

    public ScoreReadCallback(HighScoreScreen screen, String header, String listType, int mode) {
        this.screen = screen;
        this.header = header;
        this.listType = listType;
        this.mode = mode;
    }

    @Override
    public final void handleHttpResponse(r.HttpResponse resp) {
        // The clear is queued before any row labels, and queued runnables run in order, so the old
        // rows go away before the new ones appear.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                ScoreReadCallback.this.screen.stage.clear();
                ScoreReadCallback.this.screen.addButtonsTo(ScoreReadCallback.this.screen.stage);
            }
        });
        // The paging buttons stay in the state loadScores gave them until the end of this method.
        this.screen.nextButton.touchable = 2;
        this.screen.prevButton.touchable = 2;
        x.BitmapFont buttonFont = this.screen.buttonStyle.font;
        Label.LabelStyle scoreStyle = new Label.LabelStyle();
        scoreStyle.fontColor = Color.YELLOW;
        scoreStyle.font = this.screen.font;
        Label.LabelStyle bestStyle = new Label.LabelStyle();
        // The player's stored best row is drawn in gold; the current submission gets currentStyle.
        bestStyle.fontColor = Color.GOLD;
        bestStyle.font = buttonFont;
        Label.LabelStyle rankStyle = new Label.LabelStyle();
        rankStyle.fontColor = Color.YELLOW;
        rankStyle.font = buttonFont;
        Label.LabelStyle nameStyle = new Label.LabelStyle();
        nameStyle.fontColor = Color.GREEN;
        nameStyle.font = buttonFont;
        Label.LabelStyle locationStyle = new Label.LabelStyle();
        locationStyle.fontColor = Color.SKY;
        locationStyle.font = buttonFont;
        Label.LabelStyle typeStyle = new Label.LabelStyle();
        typeStyle.fontColor = Color.CYAN;
        typeStyle.font = buttonFont;
        Label.LabelStyle dateStyle = new Label.LabelStyle();
        dateStyle.fontColor = Color.GRAY;
        dateStyle.font = buttonFont;
        Label.LabelStyle currentStyle = new Label.LabelStyle();
        currentStyle.fontColor = Color.YELLOW;
        currentStyle.font = buttonFont;
        InputStream stream = ((c0.c.HttpClientResponse)resp).getResultAsStream();
        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(streamReader);
        int index = 0;
        try {
            while (true) {
                String data = reader.readLine();
                // Reading stops at pageSize rows even if the server sends more lines.
                if (data != null && index < this.screen.pageSize) {
                    if (this.screen.offset < 0) this.screen.offset = 0;
                    this.screen.scores.add(index, HighScoreScreen.parseQuery(data));
                    String nick = (String) ((Map) this.screen.scores.get(index)).get("nickname");
                    // Nicknames longer than 15 characters are cut, so "ABCDEFGHIJKLMNOPQ" shows as
                    // "ABCDEFGHIJKLMNO".
                    if (nick != null && nick.length() > 15) nick = nick.substring(0, 15);
                    // Rank is offset plus row index plus one: offset 30, index 0 gives "31.".
                    final Label rankLabel = new Label(this.screen.offset + index + 1 + ".", rankStyle);
                    final Label nameLabel = new Label(nick, nameStyle);
                    final Label scoreLabel = new Label((CharSequence) ((Map) this.screen.scores.get(index)).get("score"), scoreStyle);
                    Map entry = (Map) this.screen.scores.get(index);
                    final Label locationLabel = new Label((CharSequence) entry.get("location"), locationStyle);
                    final Label dateLabel = new Label((CharSequence) ((Map) this.screen.scores.get(index)).get("date"), dateStyle);
                    final Label typeLabel = new Label(
                            HighScoreScreen.typeToLetter(
                                    this.screen, (String) ((Map) this.screen.scores.get(index)).get("type")),
                            typeStyle);
                    // Rows stack down from 34 line heights above the bottom; with pageSize 15 the
                    // last row, index 14, sits at 20.
                    float row = 34 - index;
                    rankLabel.setX(scoreStyle.font.data.charWidth * 2.0F);
                    rankLabel.setY(scoreStyle.font.data.lineHeight * row);
                    nameLabel.setX(scoreStyle.font.data.charWidth * 4.0F + rankLabel.width);
                    nameLabel.setY(scoreStyle.font.data.lineHeight * row);
                    // Columns are fixed multiples of char width: score at 35, location at 58, type
                    // at 66, date at 70.
                    scoreLabel.setX(scoreStyle.font.data.charWidth * 35.0F);
                    scoreLabel.setY(scoreStyle.font.data.lineHeight * row);
                    locationLabel.setX(scoreStyle.font.data.charWidth * 58.0F);
                    locationLabel.setY(scoreStyle.font.data.lineHeight * row);
                    dateLabel.setX(scoreStyle.font.data.charWidth * 70.0F);
                    dateLabel.setY(scoreStyle.font.data.lineHeight * row);
                    typeLabel.setX(scoreStyle.font.data.charWidth * 66.0F);
                    typeLabel.setY(scoreStyle.font.data.lineHeight * row);
                    String hash = (String) ((Map) this.screen.scores.get(index)).get("hash");
                    String bestHash = ZPinball.bestHash;
                    // A row whose digest equals the stored best hash gets the gold style on all
                    // labels except type.
                    if (bestHash != null && hash
                            .compareTo(bestHash) == 0) {
                        rankLabel.setStyle(bestStyle);
                        nameLabel.setStyle(bestStyle);
                        scoreLabel.setStyle(bestStyle);
                        locationLabel.setStyle(bestStyle);
                        dateLabel.setStyle(bestStyle);
                    }
                    String currentHash = this.screen.scoreHash;
                    // The current submission's style is applied after the gold one, so a row that
                    // is both keeps a gold rank and date but shows name, score, location and type
                    // in yellow.
                    if (currentHash != null && hash
                            .compareTo(currentHash) == 0) {
                        nameLabel.setStyle(currentStyle);
                        scoreLabel.setStyle(currentStyle);
                        locationLabel.setStyle(currentStyle);
                        typeLabel.setStyle(currentStyle);
                    }
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            ScoreReadCallback.this.screen.stage.addActor(rankLabel);
                            ScoreReadCallback.this.screen.stage.addActor(nameLabel);
                            ScoreReadCallback.this.screen.stage.addActor(scoreLabel);
                            ScoreReadCallback.this.screen.stage.addActor(locationLabel);
                            ScoreReadCallback.this.screen.stage.addActor(dateLabel);
                            ScoreReadCallback.this.screen.stage.addActor(typeLabel);
                        }
                    });
                    index++;
                } else {
                    // Fewer than pageSize rows means this is the last page, so next is hidden. A
                    // full page leaves next visible even if nothing follows.
                    if (index < this.screen.pageSize) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.nextButton.visible = false;
                            }
                        });
                    } else {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.nextButton.visible = true;
                            }
                        });
                    }
                    // On the first page, prev and top are hidden because there is nothing above.
                    if (this.screen.offset == 0) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.prevButton.visible = false;
                                ScoreReadCallback.this.screen.topButton.visible = false;
                            }
                        });
                    } else {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.prevButton.visible = true;
                                ScoreReadCallback.this.screen.topButton.visible = true;
                            }
                        });
                    }
                    this.screen.titleLabel.setText(this.header);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Loading ends here, but the follow-up requests set isLoading again (fetchPosition only
        // when a best hash exists).
        try {
            this.screen.isLoading = false;
            reader.close();
            // Asks for the rank of the stored best with showBest true, which adds the "Your best"
            // line instead of moving the page.
            this.screen.fetchPosition(ZPinball.bestHash, true, this.listType);
            HighScoreScreen.fetchTimeLeft(this.screen, this.header, this.listType);
        } catch (IOException e) {
            this.screen.isLoading = false;
            e.printStackTrace();
        }
        // Restores the background shader and gives the paging buttons their normal touchable
        // state, now that the page is drawn.
        this.screen.batch.setShader(this.screen.backgroundShader);
        this.screen.prevButton.touchable = 1;
        this.screen.nextButton.touchable = 1;
    }

    @Override
    public final void failed(Throwable exception) {
        // Ends loading so the stage is drawn again and the RETRY button can be seen and pressed.
        this.screen.isLoading = false;
        Gdx.app.log("ZPinball", "read failed:");
        this.screen.titleLabel.setText("Loading failed, please check network connection and retry");
        // Hides the list buttons but keeps BACK, so RETRY and BACK are the only choices.
        HighScoreScreen.setButtonsEnabled(this.screen, false);
        TextButton retryButton = new TextButton("RETRY", this.screen.buttonStyle);
        retryButton.setPosition(this.screen.stage.viewport.worldWidth / 2.0F - retryButton.width / 2.0F, this.screen.stage.viewport.worldHeight / 2.0F - this.screen.font.data.lineHeight * 16.0F);
        retryButton.addListener(new f0.InputListener() {
            @Override
            public final boolean touchDown(f0.InputEvent event, float x, float y, int pointer, int button) {
                HighScoreScreen.onButtonDown(ScoreReadCallback.this.screen);
                return true;
            }

            @Override
            public final void touchUp(f0.InputEvent event, float x, float y, int pointer, int button) {
                HighScoreScreen.setButtonsEnabled(ScoreReadCallback.this.screen, true);
                // Retries with this callback's mode and the screen's current offset.
                ScoreReadCallback.this.screen.loadScores(ScoreReadCallback.this.mode);
                HighScoreScreen.onButtonUp(ScoreReadCallback.this.screen);
            }
        });
        // The button is queued with postRunnable, like the row labels, rather than added to the
        // stage inside the network callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                ScoreReadCallback.this.screen.stage.addActor(retryButton);
            }
        });
    }
}
