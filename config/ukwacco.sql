-- The co-occurrence databases of jlt.properties (collocs.webco, collocs.ukwacco): user jlt, and in each
-- database a lexicon(id, word, count) and a collocs(w1, w2, count) table. Run: mariadb < config/ukwacco.sql
CREATE DATABASE IF NOT EXISTS webco;
CREATE DATABASE IF NOT EXISTS ukwacco;
CREATE USER IF NOT EXISTS 'jlt'@'localhost' IDENTIFIED BY 'jlt';
GRANT ALL ON webco.* TO 'jlt'@'localhost';
GRANT ALL ON ukwacco.* TO 'jlt'@'localhost';
CREATE TABLE IF NOT EXISTS webco.lexicon (id INT NOT NULL, word VARCHAR(255) COLLATE utf8mb4_bin NOT NULL, count BIGINT NOT NULL, PRIMARY KEY (id, word));
CREATE TABLE IF NOT EXISTS webco.collocs (w1 INT NOT NULL, w2 INT NOT NULL, count BIGINT NOT NULL, PRIMARY KEY (w1, w2));
CREATE TABLE IF NOT EXISTS ukwacco.lexicon LIKE webco.lexicon;
CREATE TABLE IF NOT EXISTS ukwacco.collocs LIKE webco.collocs;
