-- islamone  (asset file name: islamone, no extension)  DatabaseHelper DB_VERSION = 13
PRAGMA user_version = 13;

-- optional; Android creates it itself when it opens the copy read-write
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- read with SELECT * and positional getters: column ORDER matters (0..7)
CREATE TABLE surah (
    id          INTEGER PRIMARY KEY,   -- 0  not read (any value; = surahnumber is fine)
    surahnumber INTEGER NOT NULL,      -- 1  getInt(1); WHERE surahnumber = N
    ayahcount   INTEGER NOT NULL,      -- 2  getInt(2)
    rukucount   INTEGER,               -- 3  not read (placeholder keeps positions)
    namearabic  TEXT    NOT NULL,      -- 4  getString(4)
    nameenglish TEXT    NOT NULL,      -- 5  getString(5)
    nameurdu    TEXT,                  -- 6  not read (placeholder keeps positions)
    type        TEXT    NOT NULL       -- 7  getString(7)  e.g. 'Meccan' / 'Medinan'
);

-- SELECT * ORDER BY parahnumber ASC, positional 0..3
CREATE TABLE parah (
    parahnumber INTEGER PRIMARY KEY,   -- 0
    parahname   TEXT    NOT NULL,      -- 1 Arabic name
    nameenglish TEXT    NOT NULL,      -- 2
    ayahcount   INTEGER NOT NULL       -- 3
);

-- only ever read by column NAME (projections / explicit raw select), so order is free
CREATE TABLE ayah (
    id                INTEGER PRIMARY KEY,   -- global ayah number 1..6236 (Mushaf order)
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    ayahtextqalam     TEXT NOT NULL,         -- font AlQalam (default on API > 21)
    ayahtextmuhammadi TEXT NOT NULL,         -- font Muhammadi
    ayahtextpdms      TEXT NOT NULL,         -- fonts PDMS / NooreHuda / NooreHira, and all sharing
    ayahtextplain     TEXT NOT NULL,         -- undiacritised Arabic, searched with LIKE
    wordskanz         TEXT,                  -- word-by-word 'arabic:meaning|arabic:meaning|...'
    wordsnazar        TEXT,
    wordshashmi       TEXT,
    surahname         TEXT NOT NULL,         -- surah name shown with the ayah
    ruku              INTEGER NOT NULL DEFAULT 0,  -- 1 = this ayah ends a ruku
    sajda             INTEGER NOT NULL DEFAULT 0,  -- 1 = sajda ayah
    parahnumber       INTEGER NOT NULL,      -- juz 1..30
    rukuparahnumber   INTEGER,               -- ruku counter inside the juz
    rukusurahnumber   INTEGER,               -- ruku counter inside the surah
    parahdivision     TEXT                   -- optional quarter/half marker label, NULL or '' = none
);
CREATE UNIQUE INDEX ayah_surah_ayah ON ayah (surahnumber, ayahnumber);
CREATE INDEX ayah_parah ON ayah (parahnumber);

-- read by NAME only; one TEXT column per settings/Translation key (all 23 must exist)
CREATE TABLE translations (
    id                  INTEGER PRIMARY KEY,
    surahnumber         INTEGER NOT NULL,
    ayahnumber          INTEGER NOT NULL,
    jalandhary          TEXT,
    maududi             TEXT,
    taqi                TEXT,
    junagarhi           TEXT,
    ahmadraza           TEXT,
    tahirulqadri        TEXT,
    abdussalam          TEXT,
    kilani              TEXT,
    islahi              TEXT,
    israr               TEXT,
    aslam               TEXT,
    jawadi              TEXT,
    najafi              TEXT,
    riffat              TEXT,
    transliteration     TEXT,
    maududien           TEXT,
    taqienglish         TEXT,
    mubarakpuri         TEXT,
    pickthall           TEXT,
    saheehinternational TEXT,
    sarwar              TEXT,
    shakir              TEXT,
    yousufali           TEXT
);
CREATE UNIQUE INDEX translations_surah_ayah ON translations (surahnumber, ayahnumber);

-- English word-by-word (Words.ENGLISH); read by name
CREATE TABLE words (
    id          INTEGER PRIMARY KEY,
    surahnumber INTEGER NOT NULL,
    ayahnumber  INTEGER NOT NULL,
    word        INTEGER NOT NULL,   -- position of the word in the ayah (ORDER BY word ASC)
    arabic      TEXT NOT NULL,
    english     TEXT NOT NULL
);
CREATE INDEX words_surah_ayah ON words (surahnumber, ayahnumber);

-- settings/Tafseer tables: read by name (translation, translationsimple, tafseer)
CREATE TABLE ibnekaseer (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX ibnekaseer_surah_ayah ON ibnekaseer (surahnumber, ayahnumber);
CREATE TABLE tafheemulquran (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX tafheemulquran_surah_ayah ON tafheemulquran (surahnumber, ayahnumber);
CREATE TABLE maarifulquran (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX maarifulquran_surah_ayah ON maarifulquran (surahnumber, ayahnumber);
CREATE TABLE tafseeralquran (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX tafseeralquran_surah_ayah ON tafseeralquran (surahnumber, ayahnumber);
CREATE TABLE bayanulquran (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX bayanulquran_surah_ayah ON bayanulquran (surahnumber, ayahnumber);
CREATE TABLE tadabbur (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX tadabbur_surah_ayah ON tadabbur (surahnumber, ayahnumber);
CREATE TABLE ahsanulbayan (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX ahsanulbayan_surah_ayah ON ahsanulbayan (surahnumber, ayahnumber);
CREATE TABLE aasanquran (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX aasanquran_surah_ayah ON aasanquran (surahnumber, ayahnumber);
CREATE TABLE ibnekaseerenglish (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX ibnekaseerenglish_surah_ayah ON ibnekaseerenglish (surahnumber, ayahnumber);
CREATE TABLE tafheemenglish (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX tafheemenglish_surah_ayah ON tafheemenglish (surahnumber, ayahnumber);
CREATE TABLE maarifulquranenglish (
    id                INTEGER PRIMARY KEY,
    surahnumber       INTEGER NOT NULL,
    ayahnumber        INTEGER NOT NULL,
    translation       TEXT,
    translationsimple TEXT,   -- read only for tafheemulquran, ahsanulbayan, aasanquran, tafheemenglish
    tafseer           TEXT
);
CREATE UNIQUE INDEX maarifulquranenglish_surah_ayah ON maarifulquranenglish (surahnumber, ayahnumber);

-- surah introduction tables: SELECT * WHERE surahnumber = N, positional 2 = heading, 3 = text
CREATE TABLE tafheemulquranintro (
    id          INTEGER PRIMARY KEY,   -- 0 not read
    surahnumber INTEGER NOT NULL,      -- 1 (WHERE)
    heading     TEXT NOT NULL,         -- 2
    text        TEXT NOT NULL          -- 3
);
CREATE TABLE bayanulquranintro (
    id          INTEGER PRIMARY KEY,   -- 0 not read
    surahnumber INTEGER NOT NULL,      -- 1 (WHERE)
    heading     TEXT NOT NULL,         -- 2
    text        TEXT NOT NULL          -- 3
);
CREATE TABLE tadabburintro (
    id          INTEGER PRIMARY KEY,   -- 0 not read
    surahnumber INTEGER NOT NULL,      -- 1 (WHERE)
    heading     TEXT NOT NULL,         -- 2
    text        TEXT NOT NULL          -- 3
);
CREATE TABLE aasanquranintro (
    id          INTEGER PRIMARY KEY,   -- 0 not read
    surahnumber INTEGER NOT NULL,      -- 1 (WHERE)
    heading     TEXT NOT NULL,         -- 2
    text        TEXT NOT NULL          -- 3
);
CREATE TABLE tafheemenglishintro (
    id          INTEGER PRIMARY KEY,   -- 0 not read
    surahnumber INTEGER NOT NULL,      -- 1 (WHERE)
    heading     TEXT NOT NULL,         -- 2
    text        TEXT NOT NULL          -- 3
);

-- azkaar: SELECT * positional 0..6
CREATE TABLE dua (
    id          INTEGER PRIMARY KEY,   -- 0 chapter id ("page"), 1..260
    book        TEXT NOT NULL,         -- 1 = duaindex.book
    title       TEXT,                  -- 2
    intro       TEXT,                  -- 3
    arabic      TEXT,                  -- 4 (NULL hides the Arabic card)
    translation TEXT,                  -- 5 (searched with LIKE)
    virtues     TEXT                   -- 6
);
CREATE INDEX dua_book ON dua (book);

-- SELECT * WHERE id <> 12 ORDER BY sortorder ASC, positional 1 = book
CREATE TABLE duaindex (
    id        INTEGER PRIMARY KEY,     -- 0
    book      TEXT NOT NULL,           -- 1
    sortorder INTEGER NOT NULL
);

-- seerah
CREATE TABLE seerahbooks (
    id   INTEGER PRIMARY KEY,          -- 0
    name TEXT NOT NULL                 -- 1 = seerahcontent.book
);
CREATE TABLE seerahcontent (
    id      INTEGER PRIMARY KEY,       -- 0 content ("page") id, 1..247
    book    TEXT NOT NULL,             -- 1
    chapter TEXT NOT NULL,             -- 2
    text    TEXT NOT NULL              -- 3 (searched with LIKE)
);

-- fiqh
CREATE TABLE fiqh (
    id      INTEGER PRIMARY KEY,       -- 0 chapter id 1..300 (pager is fixed at 300 pages)
    chapter TEXT NOT NULL,             -- 1
    content TEXT NOT NULL              -- 2 (searched with LIKE)
);

-- settings/Book tables: SELECT * positional 0..3, also by name id/chapter/title/text
CREATE TABLE tareekh (
    id      INTEGER PRIMARY KEY,       -- 0
    chapter TEXT NOT NULL,             -- 1
    title   TEXT NOT NULL,             -- 2
    text    TEXT NOT NULL              -- 3
);
CREATE TABLE hayatussahaba (
    id      INTEGER PRIMARY KEY,       -- 0
    chapter TEXT NOT NULL,             -- 1
    title   TEXT NOT NULL,             -- 2
    text    TEXT NOT NULL              -- 3
);
CREATE TABLE deeniyat (
    id      INTEGER PRIMARY KEY,       -- 0
    chapter TEXT NOT NULL,             -- 1
    title   TEXT NOT NULL,             -- 2
    text    TEXT NOT NULL              -- 3
);
CREATE TABLE poetry (
    id      INTEGER PRIMARY KEY,       -- 0
    chapter TEXT NOT NULL,             -- 1
    title   TEXT NOT NULL,             -- 2
    text    TEXT NOT NULL              -- 3
);

-- settings/HadithBook: one text table + one chapters table per book (20 + 20)
CREATE TABLE bukhari (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> bukharichapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX bukhari_hadithnumber ON bukhari (hadithnumber);
CREATE INDEX bukhari_chapterid ON bukhari (chapterid);
CREATE TABLE bukharichapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE muslim (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> muslimchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX muslim_hadithnumber ON muslim (hadithnumber);
CREATE INDEX muslim_chapterid ON muslim (chapterid);
CREATE TABLE muslimchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE abudawood (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> abudawoodchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX abudawood_hadithnumber ON abudawood (hadithnumber);
CREATE INDEX abudawood_chapterid ON abudawood (chapterid);
CREATE TABLE abudawoodchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE nasai (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> nasaichapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX nasai_hadithnumber ON nasai (hadithnumber);
CREATE INDEX nasai_chapterid ON nasai (chapterid);
CREATE TABLE nasaichapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE tirmidhi (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> tirmidhichapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX tirmidhi_hadithnumber ON tirmidhi (hadithnumber);
CREATE INDEX tirmidhi_chapterid ON tirmidhi (chapterid);
CREATE TABLE tirmidhichapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE ibnemaaja (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> ibnemaajachapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX ibnemaaja_hadithnumber ON ibnemaaja (hadithnumber);
CREATE INDEX ibnemaaja_chapterid ON ibnemaaja (chapterid);
CREATE TABLE ibnemaajachapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE mishkaat (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> mishkaatchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX mishkaat_hadithnumber ON mishkaat (hadithnumber);
CREATE INDEX mishkaat_chapterid ON mishkaat (chapterid);
CREATE TABLE mishkaatchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE motahimammalik (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> motahimammalikchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX motahimammalik_hadithnumber ON motahimammalik (hadithnumber);
CREATE INDEX motahimammalik_chapterid ON motahimammalik (chapterid);
CREATE TABLE motahimammalikchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE musnadahmad (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> musnadahmadchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX musnadahmad_hadithnumber ON musnadahmad (hadithnumber);
CREATE INDEX musnadahmad_chapterid ON musnadahmad (chapterid);
CREATE TABLE musnadahmadchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE shamail (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> shamailchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX shamail_hadithnumber ON shamail (hadithnumber);
CREATE INDEX shamail_chapterid ON shamail (chapterid);
CREATE TABLE shamailchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE maarifulhadith (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> maarifulhadithchapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX maarifulhadith_hadithnumber ON maarifulhadith (hadithnumber);
CREATE INDEX maarifulhadith_chapterid ON maarifulhadith (chapterid);
CREATE TABLE maarifulhadithchapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE darmi (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> darmi_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX darmi_hadithnumber ON darmi (hadithnumber);
CREATE INDEX darmi_chapterid ON darmi (chapterid);
CREATE TABLE darmi_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE hammaam (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> hammaam_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX hammaam_hadithnumber ON hammaam (hadithnumber);
CREATE INDEX hammaam_chapterid ON hammaam (chapterid);
CREATE TABLE hammaam_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE motah_imam_muhammad (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> motah_imam_muhammad_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX motah_imam_muhammad_hadithnumber ON motah_imam_muhammad (hadithnumber);
CREATE INDEX motah_imam_muhammad_chapterid ON motah_imam_muhammad (chapterid);
CREATE TABLE motah_imam_muhammad_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE darqutni (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> darqutni_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX darqutni_hadithnumber ON darqutni (hadithnumber);
CREATE INDEX darqutni_chapterid ON darqutni (chapterid);
CREATE TABLE darqutni_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE tahavi (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> tahavi_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX tahavi_hadithnumber ON tahavi (hadithnumber);
CREATE INDEX tahavi_chapterid ON tahavi (chapterid);
CREATE TABLE tahavi_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE baihaqi (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> baihaqi_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX baihaqi_hadithnumber ON baihaqi (hadithnumber);
CREATE INDEX baihaqi_chapterid ON baihaqi (chapterid);
CREATE TABLE baihaqi_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE shaiba (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> shaiba_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX shaiba_hadithnumber ON shaiba (hadithnumber);
CREATE INDEX shaiba_chapterid ON shaiba (chapterid);
CREATE TABLE shaiba_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE kanzulummal (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> kanzulummal_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX kanzulummal_hadithnumber ON kanzulummal (hadithnumber);
CREATE INDEX kanzulummal_chapterid ON kanzulummal (chapterid);
CREATE TABLE kanzulummal_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);
CREATE TABLE silsila_sahiha (
    id           INTEGER PRIMARY KEY,  -- 0 not read
    hadithnumber INTEGER NOT NULL,     -- 1
    chapterid    INTEGER NOT NULL,     -- 2 -> silsila_sahiha_chapters.id
    chapter      TEXT,                 -- 3 bab heading of the hadith
    sanad        TEXT,                 -- 4 grading; exactly 'صحیح' = sahih
    arabic       TEXT,                 -- 5
    urdu         TEXT,                 -- 6
    english      TEXT                  -- 7 (read only for books with English, searched for all)
);
CREATE UNIQUE INDEX silsila_sahiha_hadithnumber ON silsila_sahiha (hadithnumber);
CREATE INDEX silsila_sahiha_chapterid ON silsila_sahiha (chapterid);
CREATE TABLE silsila_sahiha_chapters (
    id          INTEGER PRIMARY KEY,   -- 0
    chapter     TEXT NOT NULL,         -- 1 kitab name
    hadithcount INTEGER NOT NULL       -- 2
);

-- =====================================================================================
-- SAMPLE DATA. Every text below is placeholder ("Sample text" / "نمونہ متن" / "نص تجريبي").
-- Only structural facts are real: surah and parah names, ayah counts, ruku counts per
-- surah, juz starts and sajda positions. Ruku ends inside a surah are spread evenly.
-- Strings compared by value (dua.book, seerahcontent.book, book chapters) contain no '.
-- =====================================================================================

-- surah: id = surahnumber, inserted in order (go-to dialog maps position + 1 to surah)
WITH v(n, c, r, ar, en, t) AS (VALUES
(1,7,1,'الفاتحة','Al-Fatiha','M'),(2,286,40,'البقرة','Al-Baqarah','D'),(3,200,20,'آل عمران','Aal-e-Imran','D'),
(4,176,24,'النساء','An-Nisa','D'),(5,120,16,'المائدة','Al-Maidah','D'),(6,165,20,'الأنعام','Al-Anam','M'),
(7,206,24,'الأعراف','Al-Araf','M'),(8,75,10,'الأنفال','Al-Anfal','D'),(9,129,16,'التوبة','At-Tawbah','D'),
(10,109,11,'يونس','Yunus','M'),(11,123,10,'هود','Hud','M'),(12,111,12,'يوسف','Yusuf','M'),
(13,43,6,'الرعد','Ar-Rad','D'),(14,52,7,'إبراهيم','Ibrahim','M'),(15,99,6,'الحجر','Al-Hijr','M'),
(16,128,16,'النحل','An-Nahl','M'),(17,111,12,'الإسراء','Al-Isra','M'),(18,110,12,'الكهف','Al-Kahf','M'),
(19,98,6,'مريم','Maryam','M'),(20,135,8,'طه','Ta-Ha','M'),(21,112,7,'الأنبياء','Al-Anbiya','M'),
(22,78,10,'الحج','Al-Hajj','D'),(23,118,6,'المؤمنون','Al-Muminun','M'),(24,64,9,'النور','An-Nur','D'),
(25,77,6,'الفرقان','Al-Furqan','M'),(26,227,11,'الشعراء','Ash-Shuara','M'),(27,93,7,'النمل','An-Naml','M'),
(28,88,9,'القصص','Al-Qasas','M'),(29,69,7,'العنكبوت','Al-Ankabut','M'),(30,60,6,'الروم','Ar-Rum','M'),
(31,34,4,'لقمان','Luqman','M'),(32,30,3,'السجدة','As-Sajdah','M'),(33,73,9,'الأحزاب','Al-Ahzab','D'),
(34,54,6,'سبأ','Saba','M'),(35,45,5,'فاطر','Fatir','M'),(36,83,5,'يس','Ya-Sin','M'),
(37,182,5,'الصافات','As-Saffat','M'),(38,88,5,'ص','Sad','M'),(39,75,8,'الزمر','Az-Zumar','M'),
(40,85,9,'غافر','Ghafir','M'),(41,54,6,'فصلت','Fussilat','M'),(42,53,5,'الشورى','Ash-Shura','M'),
(43,89,7,'الزخرف','Az-Zukhruf','M'),(44,59,3,'الدخان','Ad-Dukhan','M'),(45,37,4,'الجاثية','Al-Jathiyah','M'),
(46,35,4,'الأحقاف','Al-Ahqaf','M'),(47,38,4,'محمد','Muhammad','D'),(48,29,4,'الفتح','Al-Fath','D'),
(49,18,2,'الحجرات','Al-Hujurat','D'),(50,45,3,'ق','Qaf','M'),(51,60,3,'الذاريات','Adh-Dhariyat','M'),
(52,49,2,'الطور','At-Tur','M'),(53,62,3,'النجم','An-Najm','M'),(54,55,3,'القمر','Al-Qamar','M'),
(55,78,3,'الرحمن','Ar-Rahman','D'),(56,96,3,'الواقعة','Al-Waqiah','M'),(57,29,4,'الحديد','Al-Hadid','D'),
(58,22,3,'المجادلة','Al-Mujadilah','D'),(59,24,3,'الحشر','Al-Hashr','D'),(60,13,2,'الممتحنة','Al-Mumtahanah','D'),
(61,14,2,'الصف','As-Saff','D'),(62,11,2,'الجمعة','Al-Jumuah','D'),(63,11,2,'المنافقون','Al-Munafiqun','D'),
(64,18,2,'التغابن','At-Taghabun','D'),(65,12,2,'الطلاق','At-Talaq','D'),(66,12,2,'التحريم','At-Tahrim','D'),
(67,30,2,'الملك','Al-Mulk','M'),(68,52,2,'القلم','Al-Qalam','M'),(69,52,2,'الحاقة','Al-Haqqah','M'),
(70,44,2,'المعارج','Al-Maarij','M'),(71,28,2,'نوح','Nuh','M'),(72,28,2,'الجن','Al-Jinn','M'),
(73,20,2,'المزمل','Al-Muzzammil','M'),(74,56,2,'المدثر','Al-Muddaththir','M'),(75,40,2,'القيامة','Al-Qiyamah','M'),
(76,31,2,'الإنسان','Al-Insan','D'),(77,50,2,'المرسلات','Al-Mursalat','M'),(78,40,2,'النبأ','An-Naba','M'),
(79,46,2,'النازعات','An-Naziat','M'),(80,42,1,'عبس','Abasa','M'),(81,29,1,'التكوير','At-Takwir','M'),
(82,19,1,'الانفطار','Al-Infitar','M'),(83,36,1,'المطففين','Al-Mutaffifin','M'),(84,25,1,'الانشقاق','Al-Inshiqaq','M'),
(85,22,1,'البروج','Al-Buruj','M'),(86,17,1,'الطارق','At-Tariq','M'),(87,19,1,'الأعلى','Al-Ala','M'),
(88,26,1,'الغاشية','Al-Ghashiyah','M'),(89,30,1,'الفجر','Al-Fajr','M'),(90,20,1,'البلد','Al-Balad','M'),
(91,15,1,'الشمس','Ash-Shams','M'),(92,21,1,'الليل','Al-Layl','M'),(93,11,1,'الضحى','Ad-Duha','M'),
(94,8,1,'الشرح','Ash-Sharh','M'),(95,8,1,'التين','At-Tin','M'),(96,19,1,'العلق','Al-Alaq','M'),
(97,5,1,'القدر','Al-Qadr','M'),(98,8,1,'البينة','Al-Bayyinah','D'),(99,8,1,'الزلزلة','Az-Zalzalah','D'),
(100,11,1,'العاديات','Al-Adiyat','M'),(101,11,1,'القارعة','Al-Qariah','M'),(102,8,1,'التكاثر','At-Takathur','M'),
(103,3,1,'العصر','Al-Asr','M'),(104,9,1,'الهمزة','Al-Humazah','M'),(105,5,1,'الفيل','Al-Fil','M'),
(106,4,1,'قريش','Quraysh','M'),(107,7,1,'الماعون','Al-Maun','M'),(108,3,1,'الكوثر','Al-Kawthar','M'),
(109,6,1,'الكافرون','Al-Kafirun','M'),(110,3,1,'النصر','An-Nasr','D'),(111,5,1,'المسد','Al-Masad','M'),
(112,4,1,'الإخلاص','Al-Ikhlas','M'),(113,5,1,'الفلق','Al-Falaq','M'),(114,6,1,'الناس','An-Nas','M'))
INSERT INTO surah (id, surahnumber, ayahcount, rukucount, namearabic, nameenglish, nameurdu, type)
SELECT n, n, c, r, ar, en, ar, CASE t WHEN 'D' THEN 'Medinan' ELSE 'Meccan' END FROM v ORDER BY n;

-- ayah: id 1..6236 in mushaf order. Ruku ends spread evenly so that surah s has its real
-- number of rukus and its last ayah always ends one (ruku = 1).
INSERT INTO ayah (id, surahnumber, ayahnumber, ayahtextqalam, ayahtextmuhammadi, ayahtextpdms, ayahtextplain,
                  wordskanz, wordsnazar, wordshashmi, surahname, ruku, sajda, parahnumber, rukusurahnumber)
WITH RECURSIVE k(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM k WHERE x < 286)
SELECT row_number() OVER (ORDER BY s.surahnumber, k.x), s.surahnumber, k.x,
       'نص تجريبي للآية ' || s.surahnumber || ':' || k.x || ' (القلم)',
       'نص تجريبي للآية ' || s.surahnumber || ':' || k.x || ' (محمدي)',
       'نص تجريبي للآية ' || s.surahnumber || ':' || k.x,
       'نص تجريبي للايه ' || s.surahnumber || ':' || k.x,
       'نص:نمونہ|تجريبي:آزمائشی|للآية:آیت ' || k.x || ' (کنز)',
       'نص:نمونہ|تجريبي:آزمائشی|للآية:آیت ' || k.x || ' (نظر)',
       'نص:نمونہ|تجريبي:آزمائشی|للآية:آیت ' || k.x || ' (ہاشمی)',
       s.namearabic,
       (k.x * s.rukucount / s.ayahcount) > ((k.x - 1) * s.rukucount / s.ayahcount),
       0, 0,
       (k.x - 1) * s.rukucount / s.ayahcount + 1
FROM surah s JOIN k ON k.x <= s.ayahcount;

-- sajda ayahs (the sign U+06E9 is stripped again by ArabicFont when sajda = 1)
UPDATE ayah SET sajda = 1,
       ayahtextqalam = ayahtextqalam || ' ۩', ayahtextmuhammadi = ayahtextmuhammadi || ' ۩', ayahtextpdms = ayahtextpdms || ' ۩'
WHERE (surahnumber, ayahnumber) IN (VALUES (7,206),(13,15),(16,50),(17,109),(19,58),(22,18),(22,77),(25,60),
                                          (27,26),(32,15),(38,24),(41,38),(53,62),(84,21),(96,19));

-- parah (juz) starts and names
CREATE TEMP TABLE juz (j INTEGER PRIMARY KEY, s INTEGER, a INTEGER, ar TEXT, en TEXT, startid INTEGER);
INSERT INTO juz (j, s, a, ar, en) VALUES
(1,1,1,'الم','Alif Lam Meem'),(2,2,142,'سيقول','Sayaqool'),(3,2,253,'تلك الرسل','Tilkal Rusul'),
(4,3,93,'لن تنالوا','Lan Tanaloo'),(5,4,24,'والمحصنات','Wal Mohsanat'),(6,4,148,'لا يحب الله','La Yuhibbullah'),
(7,5,82,'وإذا سمعوا','Wa Iza Samiu'),(8,6,111,'ولو أننا','Wa Lau Annana'),(9,7,88,'قال الملأ','Qalal Malao'),
(10,8,41,'واعلموا','Wa Alamu'),(11,9,93,'يعتذرون','Yatazeroon'),(12,11,6,'وما من دابة','Wa Mamin Dabbah'),
(13,12,53,'وما أبرئ','Wa Ma Ubrioo'),(14,15,1,'ربما','Rubama'),(15,17,1,'سبحان الذي','Subhanallazi'),
(16,18,75,'قال ألم','Qal Alam'),(17,21,1,'اقترب للناس','Iqtaraba'),(18,23,1,'قد أفلح','Qad Aflaha'),
(19,25,21,'وقال الذين','Wa Qalallazina'),(20,27,56,'أمن خلق','Amman Khalaq'),(21,29,46,'اتل ما أوحي','Utlu Ma Oohi'),
(22,33,31,'ومن يقنت','Wa Manyaqnut'),(23,36,28,'وما لي','Wa Mali'),(24,39,32,'فمن أظلم','Faman Azlam'),
(25,41,47,'إليه يرد','Elahe Yuruddo'),(26,46,1,'حم','Ha Meem'),(27,51,31,'قال فما خطبكم','Qala Fama Khatbukum'),
(28,58,1,'قد سمع الله','Qad Sami Allah'),(29,67,1,'تبارك الذي','Tabarakallazi'),(30,78,1,'عم','Amma');
UPDATE juz SET startid = (SELECT id FROM ayah WHERE surahnumber = juz.s AND ayahnumber = juz.a);
UPDATE ayah SET parahnumber = (SELECT max(j) FROM juz WHERE startid <= ayah.id);
INSERT INTO parah (parahnumber, parahname, nameenglish, ayahcount)
SELECT j, ar, en, (SELECT count(*) FROM ayah WHERE parahnumber = j) FROM juz ORDER BY j;
-- ruku ordinal inside the juz, and quarter/half labels for the parah mushaf
UPDATE ayah SET rukuparahnumber = 1 + (SELECT count(*) FROM ayah b WHERE b.parahnumber = ayah.parahnumber AND b.ruku = 1 AND b.id < ayah.id);
UPDATE ayah SET parahdivision = (SELECT CASE ayah.id - juz.startid WHEN p.ayahcount / 4 THEN 'الربع'
                                        WHEN p.ayahcount / 2 THEN 'النصف' WHEN 3 * p.ayahcount / 4 THEN 'الثلاثة' END
                                 FROM juz JOIN parah p ON p.parahnumber = juz.j WHERE juz.j = ayah.parahnumber);

-- translations: one row per ayah, all 23 columns for every ayah.
INSERT INTO translations (id, surahnumber, ayahnumber, jalandhary, maududi, taqi, junagarhi, saheehinternational, maududien)
SELECT a.id, a.surahnumber, a.ayahnumber,
       'نمونہ متن: ترجمہ (جالندھری) ' || a.surahnumber || ':' || a.ayahnumber,
       'نمونہ متن: ترجمہ (مودودی) ' || a.surahnumber || ':' || a.ayahnumber,
       'نمونہ متن: ترجمہ (تقی عثمانی) ' || a.surahnumber || ':' || a.ayahnumber,
       'نمونہ متن: ترجمہ (جوناگڑھی) ' || a.surahnumber || ':' || a.ayahnumber,
       'Sample text: ' || s.nameenglish || ' ' || a.surahnumber || ':' || a.ayahnumber || ' (Saheeh International)',
       'Sample text: ' || s.nameenglish || ' ' || a.surahnumber || ':' || a.ayahnumber || ' (Maududi English)'
FROM ayah a JOIN surah s ON s.surahnumber = a.surahnumber ORDER BY a.id;
UPDATE translations SET
  ahmadraza    = 'نمونہ متن: ترجمہ (احمد رضا) ' || surahnumber || ':' || ayahnumber,
  tahirulqadri = 'نمونہ متن: ترجمہ (طاہر القادری) ' || surahnumber || ':' || ayahnumber,
  abdussalam   = 'نمونہ متن: ترجمہ (عبد السلام) ' || surahnumber || ':' || ayahnumber,
  kilani       = 'نمونہ متن: ترجمہ (کیلانی) ' || surahnumber || ':' || ayahnumber,
  islahi       = 'نمونہ متن: ترجمہ (اصلاحی) ' || surahnumber || ':' || ayahnumber,
  israr        = 'نمونہ متن: ترجمہ (اسرار احمد) ' || surahnumber || ':' || ayahnumber,
  aslam        = 'نمونہ متن: ترجمہ (اسلم صدیقی) ' || surahnumber || ':' || ayahnumber,
  jawadi       = 'نمونہ متن: ترجمہ (جوادی) ' || surahnumber || ':' || ayahnumber,
  najafi       = 'نمونہ متن: ترجمہ (نجفی) ' || surahnumber || ':' || ayahnumber,
  riffat       = 'نمونہ متن: ترجمہ (رفعت اعجاز) ' || surahnumber || ':' || ayahnumber || '¤نمونہ متن: دوسری سطر',
  transliteration = 'Sample text: transliteration ' || surahnumber || ':' || ayahnumber,
  taqienglish  = 'Sample text: ' || surahnumber || ':' || ayahnumber || ' (Taqi Usmani English)',
  mubarakpuri  = 'Sample text: ' || surahnumber || ':' || ayahnumber || ' (Mubarakpuri)',
  pickthall    = 'Sample text: ' || surahnumber || ':' || ayahnumber || ' (Pickthall)',
  sarwar       = 'Sample text: ' || surahnumber || ':' || ayahnumber || ' (Sarwar)',
  shakir       = 'Sample text: ' || surahnumber || ':' || ayahnumber || ' (Shakir)',
  yousufali    = 'Sample text: ' || surahnumber || ':' || ayahnumber || ' (Yusuf Ali)';

-- English word-by-word (Words.ENGLISH mode), three words per ayah for every ayah
INSERT INTO words (surahnumber, ayahnumber, word, arabic, english)
SELECT a.surahnumber, a.ayahnumber, w.column1, w.column2, w.column3 || CASE w.column1 WHEN 3 THEN ' ' || a.ayahnumber ELSE '' END
FROM ayah a, (VALUES (1,'نص','sample'),(2,'تجريبي','text'),(3,'للآية','verse')) w
ORDER BY a.id, w.column1;

-- tafseer: the default (ibnekaseer) for every ayah, every other table in full for surahs 1 and 2
CREATE TEMP VIEW tv AS SELECT id, surahnumber AS s, ayahnumber AS a, surahnumber || ':' || ayahnumber AS r FROM ayah;
INSERT INTO ibnekaseer SELECT id, s, a, 'نمونہ متن: ترجمہ (ابن کثیر) ' || r, NULL,
  'نمونہ متن: تفسیر ابن کثیر، آیت ' || r || '<br/>نمونہ متن: تفسیر کا دوسرا پیراگراف۔' FROM tv;
INSERT INTO tafheemulquran SELECT id, s, a, 'نمونہ متن: ترجمہ (تفہیم القرآن) ' || r, 'نمونہ متن: سادہ ترجمہ (تفہیم القرآن) ' || r,
  'نمونہ متن: تفہیم القرآن، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO maarifulquran SELECT id, s, a, 'نمونہ متن: ترجمہ (معارف القرآن) ' || r, NULL, 'نمونہ متن: معارف القرآن، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO tafseeralquran SELECT id, s, a, 'نمونہ متن: ترجمہ (تفسیر القرآن الکریم) ' || r, NULL, 'نمونہ متن: تفسیر القرآن الکریم، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO bayanulquran SELECT id, s, a, 'نمونہ متن: ترجمہ (بیان القرآن) ' || r, NULL, 'نمونہ متن: بیان القرآن، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO tadabbur SELECT id, s, a, 'نمونہ متن: ترجمہ (تدبر قرآن) ' || r, NULL, 'نمونہ متن: تدبر قرآن، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO ahsanulbayan SELECT id, s, a, 'نمونہ متن: ترجمہ (احسن البیان) ' || r, 'نمونہ متن: سادہ ترجمہ (احسن البیان) ' || r,
  'نمونہ متن: احسن البیان، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO aasanquran SELECT id, s, a, 'نمونہ متن: ترجمہ (آسان قرآن) ' || r, 'نمونہ متن: سادہ ترجمہ (آسان قرآن) ' || r,
  'نمونہ متن: آسان قرآن، آیت ' || r FROM tv WHERE s <= 2;
INSERT INTO ibnekaseerenglish SELECT id, s, a, 'Sample text: translation ' || r || ' (Ibn Kathir English)', NULL,
  'Sample text: commentary on ' || r || ' (Ibn Kathir English)' FROM tv WHERE s <= 2;
INSERT INTO tafheemenglish SELECT id, s, a, 'Sample text: translation ' || r || ' (Tafheem English)', 'Sample text: simple translation ' || r || ' (Tafheem English)',
  'Sample text: commentary on ' || r || ' (Tafheem English)' FROM tv WHERE s <= 2;
INSERT INTO maarifulquranenglish SELECT id, s, a, 'Sample text: translation ' || r || ' (Maarif English)', NULL,
  'Sample text: commentary on ' || r || ' (Maarif English)' FROM tv WHERE s <= 2;
-- the other tafseer tables for surahs 3..114: one short sample line per ayah, so choosing any
-- tafseer works on every surah
CREATE TEMP VIEW tv3 AS SELECT id, s, a, 'نمونہ متن ' || r AS u, 'Sample text ' || r AS e FROM tv WHERE s > 2;
INSERT INTO tafheemulquran SELECT id, s, a, u, u, u FROM tv3;
INSERT INTO maarifulquran SELECT id, s, a, u, NULL, u FROM tv3;
INSERT INTO tafseeralquran SELECT id, s, a, u, NULL, u FROM tv3;
INSERT INTO bayanulquran SELECT id, s, a, u, NULL, u FROM tv3;
INSERT INTO tadabbur SELECT id, s, a, u, NULL, u FROM tv3;
INSERT INTO ahsanulbayan SELECT id, s, a, u, u, u FROM tv3;
INSERT INTO aasanquran SELECT id, s, a, u, u, u FROM tv3;
INSERT INTO ibnekaseerenglish SELECT id, s, a, e, NULL, e FROM tv3;
INSERT INTO tafheemenglish SELECT id, s, a, e, e, e FROM tv3;
INSERT INTO maarifulquranenglish SELECT id, s, a, e, NULL, e FROM tv3;

-- surah introductions (positional: 2 heading, 3 text): two pages for surahs 1 and 2, one for every other surah
INSERT INTO tafheemulquranintro (surahnumber, heading, text) VALUES
(1,'نام (نمونہ)','نمونہ متن: سورۃ الفاتحہ کے تعارف کا پہلا حصہ۔'),
(1,'زمانۂ نزول (نمونہ)','نمونہ متن: سورۃ الفاتحہ کے تعارف کا دوسرا حصہ۔'),
(2,'نام (نمونہ)','نمونہ متن: سورۃ البقرہ کے تعارف کا پہلا حصہ۔'),
(2,'مباحث (نمونہ)','نمونہ متن: سورۃ البقرہ کے تعارف کا دوسرا حصہ۔');
INSERT INTO bayanulquranintro (surahnumber, heading, text) VALUES
(1,'تعارف (نمونہ)','نمونہ متن: بیان القرآن، سورۃ 1 کا تعارف۔'),(2,'تعارف (نمونہ)','نمونہ متن: بیان القرآن، سورۃ 2 کا تعارف۔');
INSERT INTO tadabburintro (surahnumber, heading, text) VALUES
(1,'تعارف (نمونہ)','نمونہ متن: تدبر قرآن، سورۃ 1 کا تعارف۔'),(2,'تعارف (نمونہ)','نمونہ متن: تدبر قرآن، سورۃ 2 کا تعارف۔');
INSERT INTO aasanquranintro (surahnumber, heading, text) VALUES
(1,'تعارف (نمونہ)','نمونہ متن: آسان قرآن، سورۃ 1 کا تعارف۔'),(2,'تعارف (نمونہ)','نمونہ متن: آسان قرآن، سورۃ 2 کا تعارف۔');
INSERT INTO tafheemenglishintro (surahnumber, heading, text) VALUES
(1,'Name (sample)','Sample text: introduction to surah 1, part one.'),(1,'Period (sample)','Sample text: introduction to surah 1, part two.'),
(2,'Name (sample)','Sample text: introduction to surah 2.');
INSERT INTO tafheemulquranintro (surahnumber, heading, text) SELECT surahnumber, 'نام (نمونہ)', 'نمونہ متن: سورۃ ' || surahnumber || ' کا تعارف۔' FROM surah WHERE surahnumber > 2;
INSERT INTO bayanulquranintro (surahnumber, heading, text) SELECT surahnumber, 'تعارف (نمونہ)', 'نمونہ متن: بیان القرآن، سورۃ ' || surahnumber || ' کا تعارف۔' FROM surah WHERE surahnumber > 2;
INSERT INTO tadabburintro (surahnumber, heading, text) SELECT surahnumber, 'تعارف (نمونہ)', 'نمونہ متن: تدبر قرآن، سورۃ ' || surahnumber || ' کا تعارف۔' FROM surah WHERE surahnumber > 2;
INSERT INTO aasanquranintro (surahnumber, heading, text) SELECT surahnumber, 'تعارف (نمونہ)', 'نمونہ متن: آسان قرآن، سورۃ ' || surahnumber || ' کا تعارف۔' FROM surah WHERE surahnumber > 2;
INSERT INTO tafheemenglishintro (surahnumber, heading, text) SELECT surahnumber, 'Name (sample)', 'Sample text: introduction to surah ' || surahnumber || '.' FROM surah WHERE surahnumber > 2;

-- azkaar: index (id 12 is the hidden FAQ book; three names are opened directly by AzkaarIndexAdapter)
INSERT INTO duaindex (id, book, sortorder) VALUES
(1,'روزمرہ کی دعائیں (نمونہ)',1),(2,'درود و سلام',2),(3,'نماز جنازہ کی دعا',3),(4,'اسمائے حُسنٰى',4),
(5,'مسنون دعائیں (نمونہ)',5),(6,'صبح و شام کے اذکار (نمونہ)',6),(12,'اسلام ون ایپ استعمال کرنے کا طریقہ',12);
-- dua ids 1..260 (home picks 208..259); 189 holds word-by-word Arabic
INSERT INTO dua (id, book, title, intro, arabic, translation, virtues)
WITH RECURSIVE k(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM k WHERE x < 260)
SELECT x, (SELECT book FROM duaindex WHERE id = CASE WHEN x <= 10 THEN 1 WHEN x <= 20 THEN 2 WHEN x <= 25 THEN 3
                                                     WHEN x <= 30 THEN 4 WHEN x <= 35 THEN 12 WHEN x <= 207 THEN 5 ELSE 6 END),
       'نمونہ دعا نمبر ' || x,
       CASE WHEN x % 3 = 0 THEN 'نمونہ متن: دعا ' || x || ' کا تعارف' END,
       CASE WHEN x = 189 THEN 'نص:نمونہ|تجريبي:آزمائشی|للدعاء:دعا کے لیے'
            WHEN x BETWEEN 31 AND 35 THEN NULL
            ELSE 'نص تجريبي للدعاء رقم ' || x END,
       'نمونہ متن: دعا نمبر ' || x || ' کا ترجمہ (Sample text)',
       CASE WHEN x % 2 = 0 THEN 'نمونہ متن: دعا ' || x || ' کی فضیلت' END
FROM k;

-- seerah: pages 1..247 over two books
INSERT INTO seerahbooks (id, name) VALUES (1,'سیرت خاتم الانبیاء محمد مصطفیٰ ﷺ'),(2,'سیرت کی دوسری کتاب (نمونہ)');
INSERT INTO seerahcontent (id, book, chapter, text)
WITH RECURSIVE k(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM k WHERE x < 247)
SELECT x, (SELECT name FROM seerahbooks WHERE id = CASE WHEN x <= 200 THEN 1 ELSE 2 END),
       'نمونہ باب ' || x, 'نمونہ متن: سیرت صفحہ ' || x || '<br/>نمونہ متن: دوسرا پیراگراف۔' FROM k;

-- fiqh: chapters 1..300 (the pager is fixed at 300)
INSERT INTO fiqh (id, chapter, content)
WITH RECURSIVE k(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM k WHERE x < 300)
SELECT x, 'نمونہ فقہی باب ' || x, 'نمونہ متن: فقہ باب ' || x || ' کا مواد (Sample text)<br/>نمونہ متن: دوسرا پیراگراف۔' FROM k;

-- books: 12 entries each, in three chapters
CREATE TEMP VIEW bk AS WITH RECURSIVE k(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM k WHERE x < 12)
SELECT x AS id, 'حصہ ' || ((x - 1) / 4 + 1) || ' (نمونہ)' AS chapter, 'نمونہ عنوان ' || x AS title FROM k;
INSERT INTO tareekh SELECT id, chapter, title, 'نمونہ متن: تاریخ اسلام، حصہ ' || id || '<br/>نمونہ متن: دوسرا پیراگراف۔' FROM bk;
INSERT INTO hayatussahaba SELECT id, chapter, title, 'نمونہ متن: حیاۃ الصحابہ، حصہ ' || id || '<br/>نمونہ متن: دوسرا پیراگراف۔' FROM bk;
INSERT INTO deeniyat SELECT id, chapter, title, 'نمونہ متن: دینیات، حصہ ' || id || '<br/>نمونہ متن: دوسرا پیراگراف۔' FROM bk;
INSERT INTO poetry SELECT id, chapter, title, 'نمونہ متن: نظم ' || id || ' کا پہلا مصرع<br/>نمونہ متن: دوسرا مصرع' FROM bk;
-- a chapter with a single title (BooksTitleListActivity opens it directly)
INSERT INTO poetry VALUES (13, 'حصہ 4 (نمونہ)', 'نمونہ عنوان 13', 'نمونہ متن: نظم 13 کا پہلا مصرع<br/>نمونہ متن: دوسرا مصرع');

-- hadith: every book gets 4 chapters x 5 ahadith (hadith 1 sahih). Grading per chapter:
-- sahih, sahih, hasan, zaeef, none. Sahih is exactly U+0635 U+062D U+06CC U+062D.
CREATE TEMP TABLE ht AS WITH RECURSIVE k(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM k WHERE n < 20)
SELECT n, (n - 1) / 5 + 1 AS c, 'نمونہ باب: حدیث ' || n || ' کا عنوان' AS chap,
       CASE n % 5 WHEN 1 THEN char(0x0635,0x062D,0x06CC,0x062D) WHEN 2 THEN char(0x0635,0x062D,0x06CC,0x062D)
                  WHEN 3 THEN 'حسن' WHEN 4 THEN 'ضعیف' END AS sanad,
       'نص تجريبي للحديث رقم ' || n AS arabic,
       'نمونہ متن: #B# کی حدیث نمبر ' || n || ' کا اردو ترجمہ۔ نبی (ص) سے متعلق نمونہ۔<br/>نمونہ متن: دوسری سطر۔' AS urdu,
       'Sample text: #B# hadith ' || n || ' (English translation).' AS english FROM k;
CREATE TEMP TABLE hc AS SELECT DISTINCT c AS id, 'نمونہ کتاب ' || c AS chapter, 5 AS hadithcount FROM ht;
INSERT INTO bukhari SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Bukhari'), replace(english,'#B#','Bukhari') FROM ht;
INSERT INTO bukharichapters SELECT id, chapter || ' (Bukhari)', hadithcount FROM hc;
INSERT INTO muslim SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Muslim'), replace(english,'#B#','Muslim') FROM ht;
INSERT INTO muslimchapters SELECT id, chapter || ' (Muslim)', hadithcount FROM hc;
INSERT INTO abudawood SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Abu Dawood'), replace(english,'#B#','Abu Dawood') FROM ht;
INSERT INTO abudawoodchapters SELECT id, chapter || ' (Abu Dawood)', hadithcount FROM hc;
INSERT INTO nasai SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Nasai'), replace(english,'#B#','Nasai') FROM ht;
INSERT INTO nasaichapters SELECT id, chapter || ' (Nasai)', hadithcount FROM hc;
INSERT INTO tirmidhi SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Tirmidhi'), replace(english,'#B#','Tirmidhi') FROM ht;
INSERT INTO tirmidhichapters SELECT id, chapter || ' (Tirmidhi)', hadithcount FROM hc;
INSERT INTO ibnemaaja SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Ibn Majah'), replace(english,'#B#','Ibn Majah') FROM ht;
INSERT INTO ibnemaajachapters SELECT id, chapter || ' (Ibn Majah)', hadithcount FROM hc;
INSERT INTO mishkaat SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Mishkaat'), NULL FROM ht;
INSERT INTO mishkaatchapters SELECT id, chapter || ' (Mishkaat)', hadithcount FROM hc;
INSERT INTO motahimammalik SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Muwatta'), replace(english,'#B#','Muwatta') FROM ht;
INSERT INTO motahimammalikchapters SELECT id, chapter || ' (Muwatta)', hadithcount FROM hc;
INSERT INTO musnadahmad SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Musnad Ahmad'), NULL FROM ht;
INSERT INTO musnadahmadchapters SELECT id, chapter || ' (Musnad Ahmad)', hadithcount FROM hc;
INSERT INTO shamail SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Shamail'), replace(english,'#B#','Shamail') FROM ht;
INSERT INTO shamailchapters SELECT id, chapter || ' (Shamail)', hadithcount FROM hc;
INSERT INTO maarifulhadith SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Maarif ul Hadith'), NULL FROM ht;
INSERT INTO maarifulhadithchapters SELECT id, chapter || ' (Maarif ul Hadith)', hadithcount FROM hc;
INSERT INTO darmi SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Darmi'), NULL FROM ht;
INSERT INTO darmi_chapters SELECT id, chapter || ' (Darmi)', hadithcount FROM hc;
INSERT INTO hammaam SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Hammaam'), NULL FROM ht;
INSERT INTO hammaam_chapters SELECT id, chapter || ' (Hammaam)', hadithcount FROM hc;
INSERT INTO motah_imam_muhammad SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Imam Muhammad'), NULL FROM ht;
INSERT INTO motah_imam_muhammad_chapters SELECT id, chapter || ' (Imam Muhammad)', hadithcount FROM hc;
INSERT INTO darqutni SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Daraqutni'), NULL FROM ht;
INSERT INTO darqutni_chapters SELECT id, chapter || ' (Daraqutni)', hadithcount FROM hc;
INSERT INTO tahavi SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Tahawi'), NULL FROM ht;
INSERT INTO tahavi_chapters SELECT id, chapter || ' (Tahawi)', hadithcount FROM hc;
INSERT INTO baihaqi SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Bayhaqi'), NULL FROM ht;
INSERT INTO baihaqi_chapters SELECT id, chapter || ' (Bayhaqi)', hadithcount FROM hc;
INSERT INTO shaiba SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Ibn Abi Shaybah'), NULL FROM ht;
INSERT INTO shaiba_chapters SELECT id, chapter || ' (Ibn Abi Shaybah)', hadithcount FROM hc;
INSERT INTO kanzulummal SELECT n, n, c, chap, NULL, arabic, replace(urdu,'#B#','Kanz al-Ummal'), NULL FROM ht;
INSERT INTO kanzulummal_chapters SELECT id, chapter || ' (Kanz al-Ummal)', hadithcount FROM hc;
INSERT INTO silsila_sahiha SELECT n, n, c, chap, sanad, arabic, replace(urdu,'#B#','Silsila Sahiha'), NULL FROM ht;
INSERT INTO silsila_sahiha_chapters SELECT id, chapter || ' (Silsila Sahiha)', hadithcount FROM hc;
