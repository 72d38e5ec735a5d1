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

public final class ScoreReadCallback implements r.l_2 {
    public final HighScoreScreen screen;
    public final String header;
    public final String listType;
    public final int mode;

    public ScoreReadCallback(HighScoreScreen screen, String header, String listType, int mode) {
        this.screen = screen;
        this.header = header;
        this.listType = listType;
        this.mode = mode;
    }

    @Override
    public final void a(r.k_2 resp) {
        Gdx.b_4.b(new Runnable() {
            @Override
            public final void run() {
                ScoreReadCallback.this.screen.screen.E();
                ScoreReadCallback.this.screen.addButtonsTo(ScoreReadCallback.this.screen.screen);
            }
        });
        this.screen.nextButton.g = 2;
        this.screen.prevButton.g = 2;
        x.b_2 buttonFont = this.screen.buttonStyle.font;
        Label.LabelStyle scoreStyle = new Label.LabelStyle();
        scoreStyle.b = Color.x;
        scoreStyle.a = this.screen.font;
        Label.LabelStyle bestStyle = new Label.LabelStyle();
        bestStyle.b = Color.s;
        bestStyle.a = buttonFont;
        Label.LabelStyle rankStyle = new Label.LabelStyle();
        rankStyle.b = Color.x;
        rankStyle.a = buttonFont;
        Label.LabelStyle nameStyle = new Label.LabelStyle();
        nameStyle.b = Color.q;
        nameStyle.a = buttonFont;
        Label.LabelStyle locationStyle = new Label.LabelStyle();
        locationStyle.b = Color.M;
        locationStyle.a = buttonFont;
        Label.LabelStyle typeStyle = new Label.LabelStyle();
        typeStyle.b = Color.h;
        typeStyle.a = buttonFont;
        Label.LabelStyle dateStyle = new Label.LabelStyle();
        dateStyle.b = Color.g;
        dateStyle.a = buttonFont;
        Label.LabelStyle currentStyle = new Label.LabelStyle();
        currentStyle.b = Color.x;
        currentStyle.a = buttonFont;
        InputStream stream = ((c0.c.a_2)resp).a();
        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(streamReader);
        int ctr = 0;
        try {
            while (true) {
                String data = reader.readLine();
                if (data != null && ctr < this.screen.pageSize) {
                    if (this.screen.offset < 0) this.screen.offset = 0;
                    this.screen.scores.add(ctr, HighScoreScreen.parseQuery(data));
                    String nick = (String) ((Map) this.screen.scores.get(ctr)).get("nickname");
                    if (nick != null && nick.length() > 15) nick = nick.substring(0, 15);
                    final Label label = new Label(this.screen.offset + ctr + 1 + ".", rankStyle);
                    final Label nlabel = new Label(nick, nameStyle);
                    final Label slabel = new Label((CharSequence) ((Map) this.screen.scores.get(ctr)).get("score"), scoreStyle);
                    Map entry = (Map) this.screen.scores.get(ctr);
                    final Label loclabel = new Label((CharSequence) entry.get("location"), locationStyle);
                    final Label datelabel = new Label((CharSequence) ((Map) this.screen.scores.get(ctr)).get("date"), dateStyle);
                    final Label typelabel = new Label(
                            HighScoreScreen.typeToLetter(
                                    this.screen, (String) ((Map) this.screen.scores.get(ctr)).get("type")),
                            typeStyle);
                    float f = ZPinball.frameTime;
                    float row = 34 - ctr;
                    label.D(scoreStyle.a.a.q * 2.0F);
                    label.E(scoreStyle.a.a.h * row);
                    nlabel.D(scoreStyle.a.a.q * 4.0F + label.l);
                    nlabel.E(scoreStyle.a.a.h * row);
                    slabel.D(scoreStyle.a.a.q * 35.0F);
                    slabel.E(scoreStyle.a.a.h * row);
                    loclabel.D(scoreStyle.a.a.q * 58.0F);
                    loclabel.E(scoreStyle.a.a.h * row);
                    datelabel.D(scoreStyle.a.a.q * 70.0F);
                    datelabel.E(scoreStyle.a.a.h * row);
                    typelabel.D(scoreStyle.a.a.q * 66.0F);
                    typelabel.E(scoreStyle.a.a.h * row);
                    String hash = (String) ((Map) this.screen.scores.get(ctr)).get("hash");
                    String bestHash = ZPinball.bestHash;
                    if (bestHash != null && hash
                            .compareTo(bestHash) == 0) {
                        label.L(bestStyle);
                        nlabel.L(bestStyle);
                        slabel.L(bestStyle);
                        loclabel.L(bestStyle);
                        datelabel.L(bestStyle);
                    }
                    String currentHash = this.screen.scoreHash;
                    if (currentHash != null && hash
                            .compareTo(currentHash) == 0) {
                        nlabel.L(currentStyle);
                        slabel.L(currentStyle);
                        loclabel.L(currentStyle);
                        typelabel.L(currentStyle);
                    }
                    Gdx.b_4.b(new Runnable() {
                        @Override
                        public final void run() {
                            ScoreReadCallback.this.screen.screen.B(label);
                            ScoreReadCallback.this.screen.screen.B(nlabel);
                            ScoreReadCallback.this.screen.screen.B(slabel);
                            ScoreReadCallback.this.screen.screen.B(loclabel);
                            ScoreReadCallback.this.screen.screen.B(datelabel);
                            ScoreReadCallback.this.screen.screen.B(typelabel);
                        }
                    });
                    ctr++;
                } else {
                    if (ctr < this.screen.pageSize) {
                        Gdx.b_4.b(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.nextButton.h = false;
                            }
                        });
                    } else {
                        Gdx.b_4.b(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.nextButton.h = true;
                            }
                        });
                    }
                    if (this.screen.offset == 0) {
                        Gdx.b_4.b(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.prevButton.h = false;
                                ScoreReadCallback.this.screen.topButton.h = false;
                            }
                        });
                    } else {
                        Gdx.b_4.b(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreReadCallback.this.screen.prevButton.h = true;
                                ScoreReadCallback.this.screen.topButton.h = true;
                            }
                        });
                    }
                    this.screen.titleLabel.M(this.header);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.screen.isLoading = false;
            reader.close();
            this.screen.fetchPosition(ZPinball.bestHash, true, this.listType);
            HighScoreScreen.fetchTimeLeftScores(this.screen, this.header, this.listType);
        } catch (IOException e) {
            this.screen.isLoading = false;
            e.printStackTrace();
        }
        this.screen.batch.z(this.screen.backgroundShader);
        this.screen.prevButton.g = 1;
        this.screen.nextButton.g = 1;
    }

    @Override
    public final void b(Throwable exception) {
        this.screen.isLoading = false;
        Gdx.b_4.j("ZPinball", "read failed:");
        this.screen.titleLabel.M("Loading failed, please check network connection and retry");
        HighScoreScreen.setButtonsEnabled(this.screen, false);
        TextButton retryButton = new TextButton("RETRY", this.screen.buttonStyle);
        retryButton.y(this.screen.screen.a.b / 2.0F - retryButton.l / 2.0F, this.screen.screen.a.c / 2.0F - this.screen.font.a.h * 16.0F);
        retryButton.l(new f0.g_2() {
            @Override
            public final boolean i(f0.f event, float x, float y, int pointer, int button) {
                HighScoreScreen.retryGame(ScoreReadCallback.this.screen);
                return true;
            }

            @Override
            public final void k(f0.f event, float x, float y, int pointer, int button) {
                float f = ZPinball.frameTime;
                HighScoreScreen.setButtonsEnabled(ScoreReadCallback.this.screen, true);
                ScoreReadCallback.this.screen.loadScores(ScoreReadCallback.this.mode);
                HighScoreScreen.continueGame(ScoreReadCallback.this.screen);
            }
        });
        Gdx.b_4.b(new Runnable() {
            @Override
            public final void run() {
                ScoreReadCallback.this.screen.screen.B(retryButton);
            }
        });
    }
}
