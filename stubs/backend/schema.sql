-- Schema of the backend stand-in's MariaDB database "diary" (the app's own server cannot be had
-- here). protect.SQLManager reaches the same database for the lock state of diaries.
CREATE TABLE IF NOT EXISTS user (
    user_id     INT AUTO_INCREMENT PRIMARY KEY,
    email       VARCHAR(200) NOT NULL UNIQUE,
    user_name   VARCHAR(100) NOT NULL DEFAULT '',
    password    VARCHAR(64)  NOT NULL,
    create_time TIMESTAMP    NOT NULL DEFAULT CURRENT_TIMESTAMP,
    storage     INT          NOT NULL DEFAULT 0
);

-- The reset code last mailed to each address; a newer one replaces it.
CREATE TABLE IF NOT EXISTS reset_code (
    email       VARCHAR(200) PRIMARY KEY,
    code        CHAR(6)      NOT NULL,
    create_time TIMESTAMP    NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS diary (
    diary_id             INT NOT NULL,
    user_id              INT NOT NULL,
    diary_title          VARCHAR(200),
    diary_path           VARCHAR(500),
    diary_emotion        VARCHAR(50),
    diary_tag            VARCHAR(100),
    has_password         VARCHAR(10) NOT NULL DEFAULT 'NONE',
    diary_create_time    DATETIME(3),
    diary_last_edit_time DATETIME(3),
    sync_time            DATETIME(3),
    PRIMARY KEY (user_id, diary_id)
);

CREATE TABLE IF NOT EXISTS user_diary (
    diary_id       INT NOT NULL,
    user_id        INT NOT NULL,
    diary_password VARCHAR(200) NOT NULL DEFAULT '',
    PRIMARY KEY (user_id, diary_id)
);
